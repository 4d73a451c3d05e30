/*
 * Decides whether apps settings should be fetched: the rate limiter for SYNC_APPS_SETTINGS_CONFIG
 * is asked first, and when it refuses, a fetch still happens only if no local data is stored.
 */
package unnamed

import javax.inject.Inject

class AppsSettingsThrottleStrategy @Inject constructor(
    private val dataSource: LocalDataSource,
    private val rateLimiterDataSource: RateLimiterDataSource
) : FetchStrategy {

    override suspend fun shouldFetch(): Boolean {
            val rateLimitAllows = rateLimiterDataSource.shouldFetch(
                ConfigKey.SYNC_APPS_SETTINGS_CONFIG
            )
        return if (rateLimitAllows) {
            true
        } else {
            dataSource.getData() == null
        }
    }
}
