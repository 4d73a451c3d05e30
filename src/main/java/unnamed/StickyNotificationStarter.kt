/*
 * Starts the on-demand sticky notification service through WorkManager, and separately tells
 * whether its notification is showing. start() enqueues a unique one-time work item, and its
 * worker launches the service as a foreground service. isRunning looks for the service's
 * notification id among the app's active notifications.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.weldara.notifications.services.OnDemandStickyNotificationService

/** Starts the sticky notification service from a worker, which may start a foreground service. */
object StickyNotificationStarter {
    const val WORK_NAME = "sticky_notification_start"

    fun start(workManager: WorkManager) {
        // KEEP ignores a new request while one under WORK_NAME is still pending or running, so
        // repeated calls start the service once.
        workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(StartWorker::class.java))
    }

    class StartWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): ListenableWorker.Result {
            // On Android O and later this is startForegroundService, so the service must call
            // startForeground shortly after it starts; on older versions it is a plain
            // startService.
            ContextCompat.startForegroundService(
                applicationContext,
                Intent(applicationContext, OnDemandStickyNotificationService::class.java)
            )
            // Reports success once the start call returns; an exception from that call fails the
            // work instead.
            return ListenableWorker.Result.success()
        }
    }
}

/**
 * Below Android M the check is skipped and isRunning always returns false.
 */
object StickyNotificationHelper {
    /** The sticky notification runs while its notification is shown. */
    fun isRunning(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            context.getSystemService(NotificationManager::class.java).activeNotifications
                .any { it.id == OnDemandStickyNotificationService.NOTIFICATION_ID }
}
