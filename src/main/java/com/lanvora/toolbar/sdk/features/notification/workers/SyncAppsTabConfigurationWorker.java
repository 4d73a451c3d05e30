/*
 * Runs a periodic background job that asks the apps-tab repository to sync, and schedules or
 * cancels that job under one unique work name. The companion builds a PeriodicWorkRequest that
 * waits for a connected network. When given nulls, it falls back to a 24-hour interval and a
 * default initial delay. It enqueues the request with KEEP, so a job already scheduled under that
 * name is left as it is. When the job runs, syncTabConfiguration, the base worker's overridden
 * hook, hands off to the repository's suspending sync.
 */
package com.lanvora.toolbar.sdk.features.notification.workers;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.lanvora.toolbar.sdk.features.notification.workers.tababstract.TabConfigurationWorker;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.AppsTabRepository;
import unnamed.CoroutineIntrinsics;
import unnamed.InitialDelay;
import unnamed.Preconditions;
import unnamed.SchedulableWorker;
import unnamed.WorkScheduler;

public final class SyncAppsTabConfigurationWorker extends TabConfigurationWorker {
    public static final Companion Companion;
    /**
     * Interval used when schedule() receives a null request: repeat every 24 hours.
     */
    public static final WorkScheduler.RepeatInterval defaultRequest = new WorkScheduler.RepeatInterval(24L, TimeUnit.HOURS, 0L, null, 12, null);
    /**
     * getRepository() returns this field as is, so it must be set before syncTabConfiguration
     * runs.
     */
    @Inject
    public AppsTabRepository repository;

    public SyncAppsTabConfigurationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static final WorkScheduler.RepeatInterval getDefaultRequest() {
        return defaultRequest;
    }

    /**
     * Follows the suspend calling convention. If the repository call suspends, the suspension
     * marker goes back to the caller, which resumes later. Any other result is replaced by Unit,
     * so the repository's own return value is dropped.
     */
    @Override
    public Object syncTabConfiguration(Continuation<? super Unit> continuation) {
        getLogger().e("Sync Apps tab content Worker kick started");
        Object object = getRepository().syncAppsTab(continuation);
        return object == CoroutineIntrinsics.getCoroutineSuspended() ? object : Unit.INSTANCE;
    }

    public final AppsTabRepository getRepository() {
        return this.repository;
    }
    static {
        // Single scheduling entry point, created once when the class loads.
        Companion = new Companion(null);
    }

    public static final class Companion implements SchedulableWorker {
        public Companion() {
            super();
        }

        /**
         * A null request falls back to defaultRequest and a null delay to a new default
         * InitialDelay. Because of the network constraint, a run is held back until the device is
         * connected.
         */
        @Override
        public void schedule(WorkScheduler scheduler, WorkScheduler.RepeatInterval request, InitialDelay initialDelay) {
            Preconditions.checkNotNullParameter(scheduler, "scheduler");
            if (request == null) {
                request = SyncAppsTabConfigurationWorker.getDefaultRequest();
            }
            // KEEP leaves an existing job with this name untouched. Repeated calls do not reset
            // its timing, and a different interval passed later has no effect until the work is
            // cancelled.
            ExistingPeriodicWorkPolicy insertPolicy = ExistingPeriodicWorkPolicy.KEEP;
            if (initialDelay == null) {
                initialDelay = new InitialDelay(0L, null, 3, null);
            }
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            Preconditions.checkNotNullExpressionValue(constraints, "Builder().setRequiredNet\u2026rkType.CONNECTED).build()");
            PeriodicWorkRequest periodicReq = new PeriodicWorkRequest.Builder(SyncAppsTabConfigurationWorker.class, request.getInterval(), request.getTimeUnit())
                    .setInitialDelay(initialDelay.getDelay(), initialDelay.getTimeUnit())
                    .setConstraints(constraints)
                    .build();
            Preconditions.checkNotNullExpressionValue(periodicReq, "PeriodicWorkRequestBuild\u2026ints(constraints).build()");
            // The unique name links this call to cancel(), so both must use the same string.
            scheduler.getWorkManager().enqueueUniquePeriodicWork("sync_apps_tab_worker_periodic", insertPolicy, periodicReq);
        }

        /**
         * Cancels the job enqueued by schedule(). If nothing is enqueued under that name,
         * WorkManager does nothing.
         */
        public void cancel(WorkManager workManager) {
            Preconditions.checkNotNullParameter(workManager, "workManager");
            workManager.cancelUniqueWork("sync_apps_tab_worker_periodic");
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
