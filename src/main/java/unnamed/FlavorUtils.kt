package unnamed

import javax.inject.Inject

/** What differs between the app's flavors; this build's flavor shows the screen title, not a logo. */
class FlavorUtils @Inject constructor() {
    /**
     * Fixed at false; no setting is read.
     */
    fun showsAppLogo(): Boolean = false
}
