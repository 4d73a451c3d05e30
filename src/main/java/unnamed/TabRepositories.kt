/*
 * Syncs the apps, news and weather tabs through one path in TabSync. It fetches under the tab's
 * rate-limit key and writes the result on the io dispatcher inside one database transaction, then
 * refreshes the notification. A call inside the timeout does nothing. A failing fetch resets the
 * key (in RateLimiter.limit) and rethrows, so the next call tries again.
 */
package unnamed

import com.lanvora.toolbar.sdk.data.cache.room.ToolbarDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider

/** What the tab repositories share: the API, the database, the rate limit and the notification to refresh. */
class TabSync @Inject constructor(
    val api: Provider<ToolbarServiceAPICoroutineStub>,
    val database: ToolbarDatabase,
    val rateLimiter: RateLimiter,
    val notificationUtil: NotificationUtil,
    @Named("io") val io: CoroutineDispatcher
) {
    /** Fetches under the key's rate limit, stores the result in one transaction and refreshes the notification. */
    suspend fun <T> sync(key: ConfigKey, fetch: suspend (ToolbarServiceAPICoroutineStub) -> T, store: ToolbarDatabase.(T) -> Unit) {
        // A null from limit means the key's timeout has not passed; the method returns without
        // touching the database or the notification.
        val data = rateLimiter.limit(key) { fetch(api.get()) } ?: return
        // The transaction makes each tab's clear and insert atomic, so readers never see an
        // emptied table.
        withContext(io) { database.runInTransaction { database.store(data) } }
        // Runs only after a successful store, on the caller's dispatcher.
        notificationUtil.refresh()
    }
}

/**
 * Writes apps in server order by using the list index as position.
 */
class AppsTabRepository @Inject constructor(private val tabSync: TabSync, session: CacheSessionDataSource) : CacheSessionRepository(session) {
    suspend fun syncAppsTab() = tabSync.sync(ConfigKey.SYNC_APPS_TAB, { it.getApps(GetAppsRequest(token(it))).apps }) { apps ->
        getPrimaryDao().clear()
        // packageName is the primary key, so with REPLACE a package listed twice keeps only its
        // later entry and position: [a, b, a] stores b at 1 and a at 2.
        getPrimaryDao().insert(apps.mapIndexed { i, app -> PrimaryEntity(app.packageName, app.name, app.iconUrl, app.badgeUrl, i) })
    }
}

class NewsTabRepository @Inject constructor(private val tabSync: TabSync, session: CacheSessionDataSource) : CacheSessionRepository(session) {
    /**
     * News rows are stored with their feed index as position; a repeated id keeps its last entry.
     */
    suspend fun syncNewsTab() = tabSync.sync(ConfigKey.SYNC_NEWS_TAB, { it.getNews(GetNewsRequest(token(it))).news }) { news ->
        getSecondaryDao().clear()
        getSecondaryDao().insert(news.mapIndexed { i, n ->
            SecondaryEntity(n.id, n.title, n.category, n.url, n.imageUrl, n.publisher, n.publisherLogoUrl, n.sponsored, i)
        })
    }
}

class WeatherTabRepository @Inject constructor(private val tabSync: TabSync, session: CacheSessionDataSource) : CacheSessionRepository(session) {
    /**
     * The current-conditions row always has id 0, so REPLACE overwrites the single row and the
     * table needs no clear.
     */
    suspend fun syncWeatherTab() = tabSync.sync(ConfigKey.SYNC_WEATHER_TAB, { it.getWeather(GetWeatherRequest(token(it))) }) { w ->
        getQuaternaryDao().insert(listOf(QuaternaryEntity(0, w.city, w.country, w.description, w.temperature, w.iconUrl, w.alert)))
        getTertiaryDao().clear()
        // Hourly rows are keyed by their index, 0 to n-1, so clearing first drops hours left over
        // from a longer earlier forecast.
        getTertiaryDao().insert(w.hourly.mapIndexed { i, h -> TertiaryEntity(i, h.time, h.temperature, h.iconUrl) })
    }
}
