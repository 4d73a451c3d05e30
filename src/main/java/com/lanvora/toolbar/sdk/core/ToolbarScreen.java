package com.lanvora.toolbar.sdk.core;

/**
 * Each screen is itself a NavigationDestination, so the constants go straight to Navigator.
 */
public enum ToolbarScreen implements NavigationDestination {
    /** The SDK's entry: onboarding until it is done, the apps settings after. */
    SDK_API,
    /** The sticky notification. */
    NOTIFICATION,
    APPS_SETTINGS
}
