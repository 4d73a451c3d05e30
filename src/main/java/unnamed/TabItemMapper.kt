package unnamed

import com.weldara.home.R

/** The tabs that the bottom bar and the TAB extra name, each with its destination, title and icon. */
enum class TabItem(val itemId: Int, val titleRes: Int, val icon: Int) {
    NEWS(R.id.newsContainerFragment, R.string.news, R.drawable.ic_tab_news),
    HOROSCOPE(R.id.horoscopeSignsFragment, R.string.horoscope, R.drawable.ic_tab_horoscope),
    SETTINGS(R.id.settingsFragment, R.string.settings, R.drawable.ic_tab_settings)
}

/**
 * For the TAB extra: "news" and "NEWS" both give NEWS.
 */
object TabItemMapper {
    /** The name is matched without regard to case; an unknown name gives null. */
    fun fromName(name: String): TabItem? = TabItem.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
}
