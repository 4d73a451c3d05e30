package unnamed

import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

/** What the SDK fetches under a rate limit, and the least time between two fetches. */
enum class ConfigKey(val timeoutMillis: Long) {
    /**
     * Timeouts in milliseconds: 24 hours is 86,400,000.
     */
    SYNC_APPS_SETTINGS_CONFIG(TimeUnit.HOURS.toMillis(24)),
    SYNC_APPS_TAB(TimeUnit.HOURS.toMillis(1)),
    SYNC_NEWS_TAB(TimeUnit.MINUTES.toMillis(5)),
    SYNC_WEATHER_TAB(TimeUnit.MINUTES.toMillis(15))
}

interface RateLimiterDataSource {
    fun shouldFetch(key: ConfigKey): Boolean
}

/** When each key was last fetched, in the session file. */
class TimeoutDataSource @Inject constructor(@Named("session") private val preferences: SharedPreferences) {
    /**
     * 0 means never fetched; the key's name is part of the stored name, so renaming a constant
     * loses its time.
     */
    fun getLastFetch(key: ConfigKey): Long = preferences.getLong("last_fetch_${key.name}", 0L)

    fun setLastFetch(key: ConfigKey, time: Long) = preferences.edit().putLong("last_fetch_${key.name}", time).apply()
}

/** Allows one fetch per key and timeout; a fetch that fails gives its turn back (reset). */
class RateLimiter(private val timeoutDataSource: TimeoutDataSource) : RateLimiterDataSource {
    /**
     * Synchronized, so two callers can't both read an old time and both fetch.
     */
    @Synchronized
    override fun shouldFetch(key: ConfigKey): Boolean {
        val now = System.currentTimeMillis()
        val last = timeoutDataSource.getLastFetch(key)
        // A stored time in the future gives a negative gap outside the range, so the fetch is
        // allowed. With a 5-minute timeout, a fetch 2 minutes ago means skip.
        if (last != 0L && now - last in 0 until key.timeoutMillis) return false
        // Stored before the fetch runs, so a concurrent caller is turned away.
        timeoutDataSource.setLastFetch(key, now)
        return true
    }

    fun reset(key: ConfigKey) = timeoutDataSource.setLastFetch(key, 0L)

    /** Runs block when the key may be fetched; on a failure the key is reset and the failure rethrown. */
    suspend fun <T> limit(key: ConfigKey, block: suspend () -> T): T? {
        // A skipped fetch gives null without running block.
        if (!shouldFetch(key)) return null
        return try {
            block()
        } catch (e: Throwable) {
            // Any throwable, cancellation included, resets the key so the next call fetches at
            // once.
            reset(key)
            throw e
        }
    }
}

/** Decides whether a repository asks the API or stays with what it has. */
interface FetchStrategy {
    suspend fun shouldFetch(): Boolean
}

/** The locally stored copy of a repository's data; null when nothing is stored yet. */
interface LocalDataSource {
    suspend fun getData(): Any?
}
