/*
 * Fetches the app configurations once per run, maps them to entities, stores them with REPLACE on
 * conflict and records the sync time in HomePreferences. The nested Factory holds the injected
 * dependencies. Through the worker map bound in NotificationsModule, it lets AppWorkerFactory
 * build the worker with WorkManager's context and parameters.
 */
package com.weldara.base.presentation.workers.configurations

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.weldara.base.data.persistance.HuubDatabase
import io.reactivex.Single
import javax.inject.Inject
import unnamed.AppConfigurationDataMapper
import unnamed.AppConfigurationRemoteDataSource
import unnamed.AppLog
import unnamed.ChildWorkerFactory
import unnamed.HomePreferences
import unnamed.TimeUtil

/** Syncs the app configurations from the server into the app database, as HomeRepository caches them. */
class AppConfigurationsSyncWorker(
    private val remoteDataSource: AppConfigurationRemoteDataSource,
    private val dataMapper: AppConfigurationDataMapper,
    private val huubDatabase: HuubDatabase,
    private val homePreferences: HomePreferences,
    private val timeUtil: TimeUtil,
    context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> =
        remoteDataSource.getAppConfigurations()
            .map { response ->
                huubDatabase.appConfigurationDao().insertAll(dataMapper.map(response.configurations))
                // The time is written only after the insert returns, so a failed insert keeps the
                // previous time.
                homePreferences.setAppConfigurationsUpdatedAt(timeUtil.currentTimeMillis())
                Result.success()
            }
            .onErrorReturn {
                // Any error, whether from the fetch, the mapping or the insert, ends as failure
                // rather than retry. WorkManager then does not rerun this request on its own, and
                // the Single itself never errors.
                AppLog.error("AppConfigurationsSyncWorker: configurations not synced: ${it.message}")
                Result.failure()
            }

    class Factory @Inject constructor(
        private val remoteDataSource: AppConfigurationRemoteDataSource,
        private val dataMapper: AppConfigurationDataMapper,
        private val huubDatabase: HuubDatabase,
        private val homePreferences: HomePreferences,
        private val timeUtil: TimeUtil
    ) : ChildWorkerFactory {
        override fun createWorker(context: Context, workerParameters: WorkerParameters): ListenableWorker =
            AppConfigurationsSyncWorker(remoteDataSource, dataMapper, huubDatabase, homePreferences, timeUtil, context, workerParameters)
    }
}
