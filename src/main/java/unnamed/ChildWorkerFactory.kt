/*
 * Contract for building a WorkManager worker from a context and worker parameters.
 */
package unnamed

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface ChildWorkerFactory {
    fun createWorker(context: Context, workerParameters: WorkerParameters): ListenableWorker
}
