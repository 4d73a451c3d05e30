/*
 * Turns on the SDK for a host app: it applies the debug flag to the shared Logger, gives the
 * credentials to the session cache, and schedules the periodic configuration syncs of the apps,
 * news and weather tabs. The start call does all of this in one pass.
 */
package unnamed;

import com.lanvora.toolbar.sdk.features.notification.workers.SyncAppsTabConfigurationWorker;
import com.lanvora.toolbar.sdk.features.notification.workers.SyncNewsTabConfigurationWorker;
import com.lanvora.toolbar.sdk.features.notification.workers.SyncWeatherTabConfigurationWorker;

import javax.inject.Inject;

/** Starts the SDK: the session takes the credentials and the tab syncs are scheduled. */
public final class Initializer {
    private final CacheSessionDataSource session;
    private final Logger logger;
    private final WorkScheduler scheduler;

    @Inject
    public Initializer(CacheSessionDataSource session, Logger logger, WorkScheduler scheduler) {
        this.session = session;
        this.logger = logger;
        this.scheduler = scheduler;
    }

    public void start(Credentials credentials, boolean isDebug) {
        // Set first, so the closing log line at the end of start is written only when isDebug is
        // true.
        logger.setEnabled(isDebug);
        session.setCredentials(credentials);
        // Unique periodic work: scheduling again keeps the jobs already enqueued.
        SyncAppsTabConfigurationWorker.Companion.schedule(scheduler, null, null);
        SyncNewsTabConfigurationWorker.Companion.schedule(scheduler, null, null);
        SyncWeatherTabConfigurationWorker.Companion.schedule(scheduler, null, null);
        // Goes through e, the Logger's one method; with isDebug false nothing is written.
        logger.e("Toolbar started for " + credentials.getClientId());
    }
}
