package com.lanvora.toolbar.sdk.features.notification.workers.tababstract

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.CancellationException
import unnamed.AndroidInjectorHolder
import unnamed.Logger
import javax.inject.Inject

/**
 * A periodic sync of one tab of the sticky notification. The worker is injected from the SDK's
 * component when it runs; before the SDK is initialized it retries later.
 */
abstract class TabConfigurationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    @Inject
    lateinit var logger: Logger

    abstract suspend fun syncTabConfiguration()

    override suspend fun doWork(): Result {
        // A retry, not a failure, so WorkManager runs the work again after backoff.
        if (!AndroidInjectorHolder.inject(this)) return Result.retry()
        return try {
            syncTabConfiguration()
            Result.success()
        } catch (e: CancellationException) {
            // Rethrown so a stop from WorkManager is honoured rather than turned into a retry.
            throw e
        } catch (e: Exception) {
            // logger is set here, since injection succeeded above. Every other error retries with
            // backoff.
            logger.e("${javaClass.simpleName} failed: $e")
            Result.retry()
        }
    }
}
