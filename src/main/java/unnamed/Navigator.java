/*
 * Maps a NavigationDestination, cast to ToolbarScreen, to one action. For SDK_API it opens apps
 * settings when the user is onboarded, or else onboarding with the stored search provider.
 * NOTIFICATION shows the notification and APPS_SETTINGS opens settings. After the switch the
 * destination is posted to ActionEventsBus, also for screens the switch does not handle.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lanvora.toolbar.sdk.core.NavigationDestination;
import com.lanvora.toolbar.sdk.core.ToolbarScreen;
import com.lanvora.toolbar.sdk.features.appssettings.view.AppsSettingsActivity;
import com.lanvora.toolbar.sdk.features.onboarding.view.OnboardingActivity;

import javax.inject.Inject;

/** Opens the SDK's screens from the application context, and turns on the sticky notification. */
public final class Navigator {
    private final Context context;
    private final CacheUserPreferencesDataSource preferences;
    private final NotificationUtil notificationUtil;
    private final ActionEventsBus actionEventsBus;

    @Inject
    public Navigator(Context context, CacheUserPreferencesDataSource preferences, NotificationUtil notificationUtil, ActionEventsBus actionEventsBus) {
        this.context = context;
        this.preferences = preferences;
        this.notificationUtil = notificationUtil;
        this.actionEventsBus = actionEventsBus;
    }

    public void navigateTo(NavigationDestination destination) {
        // A destination that is not a ToolbarScreen throws ClassCastException and a null one
        // throws NullPointerException, and in both cases nothing is posted.
        switch ((ToolbarScreen) destination) {
            case SDK_API -> {
                // A null provider is passed to the onboarding intent as an empty string.
                String searchProvider = preferences.getSearchProvider();
                start(preferences.isOnboarded() ? new Intent(context, AppsSettingsActivity.class)
                        : OnboardingActivity.Companion.createIntent(context, searchProvider != null ? searchProvider : ""));
            }
            case NOTIFICATION -> notificationUtil.show();
            case APPS_SETTINGS -> start(new Intent(context, AppsSettingsActivity.class));
        }
        actionEventsBus.post(destination);
    }

    /**
     * Starting an activity from a non-Activity context, such as the application one, requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void start(Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
