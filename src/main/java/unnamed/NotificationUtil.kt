/*
 * Builds and posts the ongoing sticky notification from the rows stored in ToolbarDatabase and the
 * user's preferences. show turns the enabled flag on and calls update, which runs a change and
 * then refresh on the io dispatcher. refresh returns early while the flag is off; otherwise it
 * creates the channel and posts under the fixed NOTIFICATION_ID, so each post replaces the last
 * one. displayModel reads the four DAOs and the stored choices (shown news, weather offset,
 * selected tab, onboarding) into one NotificationDisplayModel, and build lays that model out in
 * the expanded view.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.lanvora.toolbar.sdk.data.cache.room.ToolbarDatabase
import com.lanvora.toolbar.sdk.features.notification.model.models.NewsKind
import com.lanvora.toolbar.sdk.features.notification.model.models.NewsModel
import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationDisplayModel
import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel
import com.lanvora.toolbar.sdk.features.notification.model.models.SettingsButtonModel
import com.lanvora.toolbar.sdk.features.notification.model.models.ActionSlot
import com.lanvora.toolbar.sdk.features.notification.model.models.TabContentType
import com.lanvora.toolbar.sdk.features.notification.model.models.TabSlot
import com.lanvora.toolbar.sdk.features.notification.model.models.apps.AppsFooter
import com.lanvora.toolbar.sdk.features.notification.model.models.apps.AppsModel
import com.lanvora.toolbar.sdk.features.notification.model.models.weather.WeatherContentItemModel
import com.lanvora.toolbar.sdk.features.notification.model.models.weather.WeatherForecastItem
import com.lanvora.toolbar.sdk.features.notification.model.models.weather.WeatherLocation
import com.lanvora.toolbar.sdk.features.notification.model.models.weather.WeatherModel
import com.lanvora.toolbar.sdk.features.notification.presentation.view.StickyNotificationExpandedView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/** Posts the sticky notification, built from the synced tabs in ToolbarDatabase. */
@Singleton
class NotificationUtil @Inject constructor(
    private val context: Context,
    private val database: ToolbarDatabase,
    private val preferences: CacheUserPreferencesDataSource,
    private val intentBuilder: NotificationIntentBuilder,
    private val images: CacheImageDataSource,
    @Named("io") private val io: CoroutineDispatcher
) {
    /** Turns the notification on and posts it. */
    fun show() {
        // The flag is set before update because refresh checks it; otherwise refresh would return
        // without posting.
        preferences.isNotificationEnabled = true
        update()
    }

    /** Runs change off the main thread, then posts the notification anew. */
    fun update(change: () -> Unit = {}) {
        // Each call makes its own scope, so the launched work is tied to no caller's lifecycle and
        // is never cancelled from here. change runs before refresh in the same coroutine, so
        // refresh sees whatever change stored.
        CoroutineScope(SupervisorJob() + io).launch { change(); refresh() }
    }

    /** Posts the notification anew from the stored tabs, when it is on. */
    suspend fun refresh() = withContext(io) {
        if (!preferences.isNotificationEnabled) return@withContext
        val manager = context.getSystemService(NotificationManager::class.java)
        // Calling this on every refresh does not create a second channel. NotificationManager
        // keeps the existing channel of the same id.
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.ribbon_notificationChannel), NotificationManager.IMPORTANCE_LOW))
        // Because the id is fixed, each notify replaces the previous sticky notification instead
        // of adding another.
        manager.notify(NOTIFICATION_ID, build(displayModel()))
    }

    /** Once expanded (the header's expand/collapse button), the expanded view is the collapsed content too. */
    fun build(model: NotificationDisplayModel): Notification {
        val view = StickyNotificationExpandedView(context, model, intentBuilder, images, R.layout.ribbon_sticky_notification_expanded)
        // setOngoing keeps the user from swiping the notification away. While isExpanded is false,
        // only the big view is custom, and the collapsed one is the decorated system default.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ribbon_icon_notification).setOngoing(true).setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomBigContentView(view).apply { if (preferences.isExpanded) setCustomContentView(view) }
            .build()
    }

    fun displayModel(): NotificationDisplayModel {
        val apps = database.getPrimaryDao().getAll()
        val allNews = database.getSecondaryDao().getAll()
        // indexOfFirst gives -1 when no stored item has the shown url, and the clamp turns that
        // into 0, so the first item is shown. With urls [a, b, c], a shown url of b gives index 1
        // and an unknown one gives 0. With no items the index is 0 and getOrNull gives null.
        val newsIndex = allNews.indexOfFirst { it.url == preferences.shownNews }.coerceAtLeast(0)
        val news = allNews.getOrNull(newsIndex)
        val weather = database.getQuaternaryDao().getAll().firstOrNull()
        val hours = database.getTertiaryDao().getAll()
        // Each tab takes the TabSlot at its position, so TabSlot needs at least three values or
        // values()[i] throws.
        val tabs = listOf(TabContentType.APPS to R.string.ribbon_tab_apps, TabContentType.NEWS to R.string.ribbon_tab_news, TabContentType.WEATHER to R.string.ribbon_tab_weather)
            .mapIndexed { i, (type, title) -> NotificationItemModel.TabItem(TabSlot.values()[i], type, context.getString(title)) }
        // No stored apps means no apps section. Otherwise apps are cut to the number of ActionSlot
        // values, each tied to the slot at its position; with 7 apps and 5 slots, only the first 5
        // show.
        val appsModel = if (apps.isEmpty()) null else AppsModel(
            NotificationItemModel.Link("apps_settings"), null,
            AppsFooter("apps_settings", null, null, "", null, context.getString(R.string.ribbon_apps_customize)), false,
            apps.take(ActionSlot.values().size).mapIndexed { i, app -> NotificationItemModel.ActionItem(app.packageName, app.iconUrl, app.badgeUrl, ActionSlot.values()[i], app.name) }
        )
        // Next is enabled while an item follows the shown one, and previous while it is not the
        // first. With 3 items at index 2, next is off (3 > 3 fails) and previous is on.
        val newsModel = news?.let {
            NewsModel(
                NotificationItemModel.NewsContent(it.url, it.imageUrl, it.category, if (it.sponsored) NewsKind.SPONSORED else NewsKind.ARTICLE, it.publisher, it.publisherLogoUrl, it.title),
                NotificationItemModel.Link("news_settings"), NotificationItemModel.Link(it.url),
                NotificationItemModel.Navigation("news_next", allNews.size > newsIndex + 1), NotificationItemModel.Navigation("news_previous", newsIndex > 0)
            )
        }
        val offset = preferences.weatherOffset
        // The weather section needs the first quaternary row, so stored hours alone give no model.
        // Hours before the offset are dropped. The flag is true only for the first stored hour, so
        // with an offset above 0 no item has it. Next is enabled while more than offset + 4 hours
        // exist: 10 hours at offset 6 gives 10 > 10, which is off.
        val weatherModel = weather?.let {
            WeatherModel(
                it.alert, hours.drop(offset).mapIndexed { i, h -> WeatherContentItemModel(h.time, h.temperature, h.iconUrl, i + offset == 0) }, it.description, it.iconUrl,
                WeatherLocation(it.city, it.country), NotificationItemModel.Navigation("weather_next", hours.size > offset + 4),
                NotificationItemModel.Navigation("weather_previous", offset > 0), it.temperature, WeatherForecastItem("weather_forecast", WeatherForecastType.HOURLY)
            )
        }
        // The onboarding item exists only until isOnboarded is set. The last argument of the
        // display model repeats that as a boolean.
        val onboarding = if (preferences.isOnboarded) null else NotificationItemModel.OnboardingViewItem("onboarding")
        return NotificationDisplayModel(
            context.applicationInfo.loadLabel(context.packageManager).toString(), context.getString(R.string.ribbon_notificationHeader), null,
            tabs, preferences.selectedTab, appsModel, newsModel, weatherModel, SettingsButtonModel(true),
            NotificationItemModel.Link("expand_collapse"), onboarding, true, onboarding != null
        )
    }

    companion object {
        const val CHANNEL_ID = "toolbar_sticky_notification"
        const val NOTIFICATION_ID = 1001
    }
}
