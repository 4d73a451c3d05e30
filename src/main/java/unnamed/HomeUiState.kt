package unnamed

import androidx.annotation.ColorInt

/** What the home screen shows: the configuration, the onboarding and error flags and the topics. */
data class HomeUiState(
    val config: Config,
    val showOnboarding: Boolean = false,
    val showError: Boolean = false,
    val topics: List<String> = emptyList()
) {
    /** [bottomNav] is null until the app configuration names the bottom bar. */
    data class Config(val bottomNav: BottomNavBar?, val policyUrl: String, val termsUrl: String)
}

/**
 * Data is the only kind, so a theme is either set or null.
 */
sealed class ThemeState {
    data class Data(val colors: Colors) : ThemeState()

    /**
     * An ARGB colour value, not a resource id.
     */
    data class Colors(@ColorInt val statusBarColor: Int)
}

/** The message bar under the toolbar. */
data class BlueBarState(val message: String, val visible: Boolean)
