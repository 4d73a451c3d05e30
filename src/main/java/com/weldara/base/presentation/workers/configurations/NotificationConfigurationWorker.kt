/*
 * Fetches the channels through the api's getChannels, maps each one with the channel mapper and
 * writes the whole list to the channel table in one insertAll call. The Factory holds the injected
 * dependencies, so that the app's worker factory can build a fresh worker for each run.
 */
package com.weldara.base.presentation.workers.configurations

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.weldara.base.data.persistance.HuubDatabase
import io.reactivex.Single
import javax.inject.Inject
import unnamed.AppLog
import unnamed.ChannelMapper
import unnamed.ChildWorkerFactory
import unnamed.RxServiceApiStub

/** Syncs the notification channels from the server into the app database. */
class NotificationConfigurationWorker(
    private val api: RxServiceApiStub,
    private val channelMapper: ChannelMapper,
    private val huubDatabase: HuubDatabase,
    context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> =
        api.getChannels()
            .map { channels -> channels.map(channelMapper::map) }
            .map { channels ->
                huubDatabase.channelDao().insertAll(channels)
                // The result is success only after insertAll returns; an exception thrown inside
                // this map reaches onErrorReturn below.
                Result.success()
            }
            .onErrorReturn {
                AppLog.error("NotificationConfigurationWorker: channels not synced: ${it.message}")
                // Any error from the fetch, the mapping or the insert ends the run as failure
                // rather than retry, so WorkManager does not rerun it.
                Result.failure()
            }

    class Factory @Inject constructor(
        private val api: RxServiceApiStub,
        private val channelMapper: ChannelMapper,
        private val huubDatabase: HuubDatabase
    ) : ChildWorkerFactory {
        override fun createWorker(context: Context, workerParameters: WorkerParameters): ListenableWorker =
            NotificationConfigurationWorker(api, channelMapper, huubDatabase, context, workerParameters)
    }
}
