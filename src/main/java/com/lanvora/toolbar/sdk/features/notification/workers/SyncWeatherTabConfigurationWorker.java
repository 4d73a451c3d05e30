/*
 * Periodically triggers the weather-tab repository's sync in the background, under one unique work
 * name. The companion's schedule() makes a network-constrained PeriodicWorkRequest. It uses an
 * hourly repeat and a default initial delay when the caller passes nulls, then enqueues it with
 * KEEP so an existing schedule wins. cancel() removes the job by the same name. At run time,
 * syncTabConfiguration hands the continuation to the repository's suspending sync.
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
import unnamed.Preconditions;
import unnamed.SchedulableWorker;
import unnamed.WeatherTabRepository;
import unnamed.WorkScheduler;

public final class SyncWeatherTabConfigurationWorker extends TabConfigurationWorker {
    public static final Companion Companion;
    @Inject
    public WeatherTabRepository repository;
    /**
     * Mutable default interval, set to one hour in the static block and read by schedule() when
     * its request is null.
     */
    public static WorkScheduler.RepeatInterval defaultRequest;

    public SyncWeatherTabConfigurationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static final WorkScheduler.RepeatInterval getDefaultRequest() {
        return defaultRequest;
    }

    @Override
    public Object syncTabConfiguration(Continuation<? super Unit> continuation) {
        getLogger().e("Sync Weather tab content Worker kick started");
        Object object = getRepository().syncWeatherTab(continuation);
        return object == CoroutineIntrinsics.getCoroutineSuspended() ? object : Unit.INSTANCE;
    }

    /**
     * Gives back the injected repository without checks, so injection must precede the first sync.
     */
    public final WeatherTabRepository getRepository() {
        return this.repository;
    }

    static {
        Companion = new Companion(null);
        // Built right after Companion in class initialisation, before schedule() can be reached.
        defaultRequest = new WorkScheduler.RepeatInterval(1L, TimeUnit.HOURS, 0L, null, 12, null);
    }
    public static final class Companion implements SchedulableWorker {
        public Companion() {
            super();
        }

        @Override
        public void schedule(WorkScheduler scheduler, WorkScheduler.RepeatInterval request, InitialDelay initialDelay) {
            Preconditions.checkNotNullParameter(scheduler, "scheduler");
            if (request == null) {
                request = SyncWeatherTabConfigurationWorker.getDefaultRequest();
            }
            // KEEP makes a second schedule() call a no-op while the job exists, so interval
            // changes need cancel() first.
            ExistingPeriodicWorkPolicy insertPolicy = ExistingPeriodicWorkPolicy.KEEP;
            if (initialDelay == null) {
                initialDelay = new InitialDelay(0L, null, 3, null);
            }
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            Preconditions.checkNotNullExpressionValue(constraints, "Builder().setRequiredNet\u2026rkType.CONNECTED).build()");
            PeriodicWorkRequest periodicReq = new PeriodicWorkRequest.Builder(SyncWeatherTabConfigurationWorker.class, request.getInterval(), request.getTimeUnit())
                    .setInitialDelay(initialDelay.getDelay(), initialDelay.getTimeUnit())
                    .setConstraints(constraints)
                    .build();
            Preconditions.checkNotNullExpressionValue(periodicReq, "PeriodicWorkRequestBuild\u2026ints(constraints).build()");
            // Same unique name as in cancel(); changing one without the other breaks cancellation.
            scheduler.getWorkManager().enqueueUniquePeriodicWork("sync_weather_tab_worker_periodic", insertPolicy, periodicReq);
        }

        /**
         * Removes the periodic weather job by name. Nothing happens if none is enqueued.
         */
        public void cancel(WorkManager workManager) {
            Preconditions.checkNotNullParameter(workManager, "workManager");
            workManager.cancelUniqueWork("sync_weather_tab_worker_periodic");
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
