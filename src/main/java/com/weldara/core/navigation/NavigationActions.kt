package com.weldara.core.navigation

/** Actions that a navigation to a screen carries in its "action" argument. */
object NavigationActions {
    /** The news container reloads its feed. */
    const val RELOAD = "reload"
}
