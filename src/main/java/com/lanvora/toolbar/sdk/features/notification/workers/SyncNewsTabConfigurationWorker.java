/*
 * Schedules and runs a periodic job that triggers the news-tab repository's sync, tied to one
 * unique work name. The companion turns an optional interval and delay into a PeriodicWorkRequest
 * that needs a connected network. It falls back to a 25-minute repeat and a default delay when
 * these are null. It enqueues with KEEP, so rescheduling never replaces a running schedule. Each
 * run calls syncTabConfiguration, which forwards the coroutine continuation to the repository.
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

import unnamed.CoroutineIntrinsics;
import unnamed.InitialDelay;
import unnamed.NewsTabRepository;
import unnamed.Preconditions;
import unnamed.SchedulableWorker;
import unnamed.WorkScheduler;

public final class SyncNewsTabConfigurationWorker extends TabConfigurationWorker {
    public static final Companion Companion;
    @Inject
    public NewsTabRepository repository;
    /**
     * Not final, so outside code can replace it before schedule() reads it. Set to 25 minutes in
     * the static block.
     */
    public static WorkScheduler.RepeatInterval defaultRequest;

    public SyncNewsTabConfigurationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static final WorkScheduler.RepeatInterval getDefaultRequest() {
        return defaultRequest;
    }

    @Override
    public Object syncTabConfiguration(Continuation<? super Unit> continuation) {
        getLogger().e("Sync News tab content Worker kick started");
        Object object = getRepository().syncNewsTab(continuation);
        return object == CoroutineIntrinsics.getCoroutineSuspended() ? object : Unit.INSTANCE;
    }

    /**
     * Returns the injected field as is; it is null if injection has not happened.
     */
    public final NewsTabRepository getRepository() {
        return this.repository;
    }

    static {
        Companion = new Companion(null);
        // Assigned after Companion in the same static block, so it is ready before any schedule()
        // call can read it.
        defaultRequest = new WorkScheduler.RepeatInterval(25L, TimeUnit.MINUTES, 0L, null, 12, null);
    }
    public static final class Companion implements SchedulableWorker {
        public Companion() {
            super();
        }

        @Override
        public void schedule(WorkScheduler scheduler, WorkScheduler.RepeatInterval request, InitialDelay initialDelay) {
            Preconditions.checkNotNullParameter(scheduler, "scheduler");
            if (request == null) {
                request = SyncNewsTabConfigurationWorker.getDefaultRequest();
            }
            // With KEEP, an already-enqueued job under this name stays as it is. A changed
            // interval only applies after cancel() and a new schedule().
            ExistingPeriodicWorkPolicy insertPolicy = ExistingPeriodicWorkPolicy.KEEP;
            if (initialDelay == null) {
                initialDelay = new InitialDelay(0L, null, 3, null);
            }
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            Preconditions.checkNotNullExpressionValue(constraints, "Builder().setRequiredNet\u2026rkType.CONNECTED).build()");
            PeriodicWorkRequest periodicReq = new PeriodicWorkRequest.Builder(SyncNewsTabConfigurationWorker.class, request.getInterval(), request.getTimeUnit())
                    .setInitialDelay(initialDelay.getDelay(), initialDelay.getTimeUnit())
                    .setConstraints(constraints)
                    .build();
            Preconditions.checkNotNullExpressionValue(periodicReq, "PeriodicWorkRequestBuild\u2026ints(constraints).build()");
            // This name is shared with cancel(), and a mismatch would leave the job running.
            scheduler.getWorkManager().enqueueUniquePeriodicWork("sync_news_tab_worker_periodic", insertPolicy, periodicReq);
        }

        /**
         * Stops the periodic job by its unique name. This is harmless when no such job exists.
         */
        public void cancel(WorkManager workManager) {
            Preconditions.checkNotNullParameter(workManager, "workManager");
            workManager.cancelUniqueWork("sync_news_tab_worker_periodic");
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
