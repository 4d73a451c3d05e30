package unnamed

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface ChildWorkerFactory {
    /**
     * Both parameters are nullable, so implementations must handle null.
     */
    fun createWorker(context: Context?, workerParameters: WorkerParameters?): ListenableWorker
}
