/*
 * Hands the stored category ids to WorkManager as the "category_id" input of both feed workers.
 * Call setCategoryIds before startUpdates or startUpdatesEvery, because the input is built when
 * they run; until then the ids are an empty string.
 */
package unnamed

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.weldara.minusone.worker.LoadFeedOneTimeWorker
import com.weldara.minusone.worker.LoadFeedPeriodicWorker
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Starts the minus-one card updates for the configured categories: one load now, then a periodic
 * refresh, each as unique work so that a new start replaces the old schedule.
 */
@Singleton
class CardContentUseCase @Inject constructor(private val context: Context) {

    private var categoryIds: String = ""

    fun setCategoryIds(categoryIds: String) {
        this.categoryIds = categoryIds
    }

    fun startUpdates() = startUpdatesEvery(DEFAULT_UPDATE_SECONDS)

    /**
     * Both requests carry the same input. The periodic work's first run waits one full interval,
     * since the one-time load makes the first fetch. With the default of 3600 seconds, one load
     * runs at once and then one every hour. WorkManager raises an interval under 15 minutes to
     * that minimum.
     */
    fun startUpdatesEvery(updateTimeSeconds: Long) {
        val input = Data.Builder().putString("category_id", categoryIds).build()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueueUniqueWork(
            LoadFeedOneTimeWorker.getWorkName(),
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(LoadFeedOneTimeWorker::class.java).setInputData(input).build()
        )
        workManager.enqueueUniquePeriodicWork(
            LoadFeedPeriodicWorker.getWorkName(),
            ExistingPeriodicWorkPolicy.UPDATE,
            PeriodicWorkRequest.Builder(LoadFeedPeriodicWorker::class.java, updateTimeSeconds, TimeUnit.SECONDS)
                .setInitialDelay(updateTimeSeconds, TimeUnit.SECONDS)
                .setInputData(input)
                .build()
        )
    }

    private companion object {
        /**
         * 60 × 60 = 3600 seconds, one hour.
         */
        const val DEFAULT_UPDATE_SECONDS = 60 * 60L
    }
}
