/*
 * Background work that, on each run, schedules a service alarm, fetches app configuration entries
 * and uses them to start card content updates. createWork schedules the alarm first, then chains
 * the repository Single through parseConfig, which picks out the category and refresh-rate
 * entries, and handleConfigResult, which applies them to CardContentUseCase. Any error in the
 * chain, including a non-numeric refresh rate, is logged and turned into a failed result. The
 * nested WorkerFactory supplies the injected dependencies, since createWorker itself receives only
 * a context and parameters.
 */
package com.weldara.base.presentation.screens.minusone

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.weldara.minusone.worker.LoadFeedOneTimeWorker
import io.reactivex.Single
import javax.inject.Inject
import unnamed.AppLog
import unnamed.CardContentUseCase
import unnamed.ChildWorkerFactory
import unnamed.ConfigEntity
import unnamed.HomeRepository
import unnamed.ServiceAlarmScheduler

class MinusoneStartServiceWorker(
    private val serviceAlarmScheduler: ServiceAlarmScheduler,
    private val cardContentUseCase: CardContentUseCase,
    private val homeRepository: HomeRepository,
    context: Context,
    workerParams: WorkerParameters,
) : RxWorker(context, workerParams) {
    companion object {
        private val TAG = "MinusoneStartServiceWorker"

        var WORKER_NAME = "MINUSONE_START_SERVICE_WORKER"
    }
    data class MinusOneConfig(
        val categoryConfig: ConfigEntity?,
        val refreshRateConfig: ConfigEntity?
    )

    override fun createWork(): Single<ListenableWorker.Result> {
        /**
         * The alarm is scheduled synchronously, before the config request, so it is set even if
         * fetching the configuration fails.
         */
        scheduleAlarm()
        return homeRepository.getAppConfigurations()
            .map(::parseConfig)
            .map(::handleConfigResult)
            .onErrorReturn(::toFailureResult)
    }
    private fun parseConfig(configList: List<ConfigEntity>): MinusOneConfig {
        // firstOrNull yields null when a key is missing; if a key appears twice, the first entry
        // wins.
        val categoryConfig = configList.firstOrNull { it.key == "minusonetab_category_id" }
        val refreshRateConfig = configList.firstOrNull { it.key == "minusonetab_refresh_rate" }

        return MinusOneConfig(
            categoryConfig,
            refreshRateConfig
        )
    }

    private fun handleConfigResult(config: MinusOneConfig): ListenableWorker.Result {

        // Without a category config nothing is started, but the work still succeeds
        config.categoryConfig?.let {

            applyConfig(it.value, parseRefreshRate(config.refreshRateConfig))
        }

        return ListenableWorker.Result.success()
    }

    /**
     * A value such as "300" gives 300L; a present but non-numeric value makes toLong throw
     * NumberFormatException inside map, so the work ends through toFailureResult.
     */
    private fun parseRefreshRate(config: ConfigEntity?): Long? {
        return config?.value?.let { return it.toLong()
        }
    }

    private fun toFailureResult(throwable: Throwable): ListenableWorker.Result {
        AppLog.error("${LoadFeedOneTimeWorker.getTag()}Fail to get new cards ${throwable.message}")
        return ListenableWorker.Result.failure()
    }

    private fun applyConfig(categoryIds: String, updateTimeSeconds: Long?) {
        AppLog.debug("${TAG}Start the worker for minusone ")
        cardContentUseCase.setCategoryIds(categoryIds)
        // Without a refresh rate the use case starts with its own default; otherwise updates
        // repeat every updateTimeSeconds.
        if (updateTimeSeconds == null)
            cardContentUseCase.startUpdates()
        else
            cardContentUseCase.startUpdatesEvery(updateTimeSeconds)
    }

    private fun scheduleAlarm() {
        serviceAlarmScheduler.scheduleAlarm()
    }


    /**
     * Built by dependency injection, it passes the injected dependencies along with the context
     * and parameters to each new worker.
     */
    class WorkerFactory @Inject constructor(
        private val serviceAlarmScheduler: ServiceAlarmScheduler,
        private val cardContentUseCase: CardContentUseCase,
        private val homeRepository: HomeRepository,
    ): ChildWorkerFactory {

        override fun createWorker(
            appContext: Context,
            params: WorkerParameters
        ): ListenableWorker {
            return MinusoneStartServiceWorker(
                serviceAlarmScheduler,
                cardContentUseCase,
                homeRepository,
                appContext,
                params
            )
        }
    }

}
