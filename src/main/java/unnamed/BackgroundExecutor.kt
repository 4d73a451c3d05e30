/*
 * Holds one process-wide single-thread executor, so submitted tasks run one at a time in
 * submission order.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object BackgroundExecutor {
    private val executor: Executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun getExecutor(): Executor {
        return executor
    }
}
