package com.lanvora.toolbar.sdk.core;

/** Where the SDK's Navigator can go. */
public interface NavigationDestination {
    /**
     * The same constant as ToolbarScreen.NOTIFICATION, not a separate destination.
     */
    ToolbarScreen NOTIFICATION = ToolbarScreen.NOTIFICATION;
}
