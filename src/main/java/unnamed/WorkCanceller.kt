package unnamed

import androidx.work.WorkManager

object WorkCanceller {
    /** Opened from the sticky notification, which runs already: its pending start is dropped. */
    fun cancelWork(workManager: WorkManager) {
        // Cancels by unique name; does nothing when no such work is enqueued.
        workManager.cancelUniqueWork(StickyNotificationStarter.WORK_NAME)
    }
}
