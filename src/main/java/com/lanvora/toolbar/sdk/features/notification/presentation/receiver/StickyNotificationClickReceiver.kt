package com.lanvora.toolbar.sdk.features.notification.presentation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanvora.toolbar.sdk.core.ToolbarScreen
import com.lanvora.toolbar.sdk.data.cache.room.ToolbarDatabase
import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel.ActionItem
import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel.Link
import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel.Navigation
import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel.NewsContent
import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel.OnboardingViewItem
import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel.TabItem
import com.lanvora.toolbar.sdk.features.notification.model.models.TabContentType
import com.lanvora.toolbar.sdk.features.notification.model.models.apps.AppsFooter
import unnamed.AndroidInjectorHolder
import unnamed.CacheUserPreferencesDataSource
import unnamed.Navigator
import unnamed.NotificationIntentBuilder
import unnamed.NotificationUtil
import javax.inject.Inject

/**
 * The sticky notification's clicks (NotificationIntentBuilder's broadcasts), by the clicked item's type and key. The
 * SDK's own screens open as openSdkApi opens them; what the notification shows changes and is posted anew.
 */
class StickyNotificationClickReceiver : BroadcastReceiver() {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var notificationUtil: NotificationUtil

    @Inject
    lateinit var preferences: CacheUserPreferencesDataSource

    @Inject
    lateinit var database: ToolbarDatabase

    override fun onReceive(context: Context, intent: Intent) {
        // When injection fails the click is dropped, because touching the lateinit fields would
        // throw.
        if (!AndroidInjectorHolder.inject(this)) return
        // A missing key becomes empty, so an ActionItem then gets no launch intent and opens the
        // SDK's entry.
        val key = intent.getStringExtra(NotificationIntentBuilder.EXTRA_KEY).orEmpty()
        // Types are matched by simple class name, so renaming a model class breaks clicks on
        // notifications already posted. An unknown type does nothing.
        when (intent.getStringExtra(NotificationIntentBuilder.EXTRA_ITEM)) {
            ActionItem::class.java.simpleName -> open(context, context.packageManager.getLaunchIntentForPackage(key))
            // valueOf throws IllegalArgumentException for a key that is not a TabContentType name.
            TabItem::class.java.simpleName -> notificationUtil.update { preferences.selectedTab = TabContentType.valueOf(key) }
            Navigation::class.java.simpleName -> notificationUtil.update {
                // Example: a key ending in "_next" gives +1. Every other key, even an empty one,
                // gives -1.
                val step = if (key.endsWith("_next")) 1 else -1
                // EXTRA_TAB must be present and valid, otherwise !! or valueOf throws. APPS falls
                // into the weather branch.
                when (TabContentType.valueOf(intent.getStringExtra(NotificationIntentBuilder.EXTRA_TAB)!!)) {
                    TabContentType.NEWS -> pageNews(intent.getStringExtra(NotificationIntentBuilder.EXTRA_NEWS), step)
                    else -> pageWeather(step)
                }
            }
            NewsContent::class.java.simpleName -> open(context, Intent(Intent.ACTION_VIEW, Uri.parse(key)))
            Link::class.java.simpleName -> when {
                // Flips expansion and reposts. Any other Link opens its URL when absolute, and a
                // relative or empty key opens the SDK's entry.
                key == "expand_collapse" -> notificationUtil.update { preferences.isExpanded = !preferences.isExpanded }
                Uri.parse(key).isAbsolute -> open(context, Intent(Intent.ACTION_VIEW, Uri.parse(key)))
                else -> open(context, null)
            }
            AppsFooter::class.java.simpleName, OnboardingViewItem::class.java.simpleName -> open(context, null)
        }
    }

    /** Starts intent, or without one (an empty app slot, a settings item) the SDK's entry: onboarding, then the apps settings. */
    private fun open(context: Context, intent: Intent?) {
        // NEW_TASK is needed because a receiver's context is not an activity.
        if (intent == null) navigator.navigateTo(ToolbarScreen.SDK_API) else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The news item step places from the one shown when the arrow was pressed, if there is one. */
    private fun pageNews(shown: String?, step: Int) {
        val news = database.getSecondaryDao().getAll()
        // If shown is not in the list, indexOfFirst gives -1. Next (+1) then picks item 0, while
        // previous gives -2, which getOrNull turns into no change. Stepping past either end also
        // changes nothing.
        news.getOrNull(news.indexOfFirst { it.url == shown } + step)?.let { preferences.shownNews = it.url }
    }

    /** The forecast page (of the notification's four weather slots) step pages on, if there is one. */
    private fun pageWeather(step: Int) {
        // Example: offset 4 with step -1 gives 0, which is accepted. Offset 0 with step -1 gives
        // -4, which is rejected, so the page stays.
        val offset = preferences.weatherOffset + step * 4
        if (offset in 0 until database.getTertiaryDao().getAll().size) preferences.weatherOffset = offset
    }
}
