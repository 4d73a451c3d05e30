/*
 * Keeps the user's settings in their own SharedPreferences file, one key per property. Getters
 * return a fixed default for a missing key, and setters write asynchronously with apply, so a read
 * right after a write already sees the new value in memory.
 */
package unnamed

import android.content.SharedPreferences
import com.lanvora.toolbar.sdk.features.notification.model.models.TabContentType
import javax.inject.Inject
import javax.inject.Named

/** The user's choices, kept apart from the session so that clearing one leaves the other. */
class CacheUserPreferencesDataSource @Inject constructor(@Named("user_preferences") private val preferences: SharedPreferences) {
    /**
     * This and the other boolean properties read false until first written.
     */
    var isInitialized: Boolean
        get() = preferences.getBoolean("initialized", false)
        set(value) = preferences.edit().putBoolean("initialized", value).apply()

    var isOnboarded: Boolean
        get() = preferences.getBoolean("onboarded", false)
        set(value) = preferences.edit().putBoolean("onboarded", value).apply()

    var isNotificationEnabled: Boolean
        get() = preferences.getBoolean("notification_enabled", false)
        set(value) = preferences.edit().putBoolean("notification_enabled", value).apply()

    var searchProvider: String?
        get() = preferences.getString("search_provider", null)
        set(value) = preferences.edit().putString("search_provider", value).apply()

    /**
     * A missing key reads as APPS. A stored name that TabContentType does not contain makes
     * valueOf throw IllegalArgumentException.
     */
    var selectedTab: TabContentType
        get() = TabContentType.valueOf(preferences.getString("selected_tab", TabContentType.APPS.name)!!)
        set(value) = preferences.edit().putString("selected_tab", value.name).apply()

    /** The news item and the forecast page that the sticky notification shows, and whether it shows expanded. */
    var shownNews: String?
        get() = preferences.getString("shown_news", null)
        set(value) = preferences.edit().putString("shown_news", value).apply()

    /**
     * Reads 0 until it is first written.
     */
    var weatherOffset: Int
        get() = preferences.getInt("weather_offset", 0)
        set(value) = preferences.edit().putInt("weather_offset", value).apply()

    var isExpanded: Boolean
        get() = preferences.getBoolean("expanded", false)
        set(value) = preferences.edit().putBoolean("expanded", value).apply()
}
