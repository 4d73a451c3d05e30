/*
 * Implements TaskScheduler on a ScheduledThreadPoolExecutor. Each Kotlin lambda is wrapped in a
 * FunctionRunnable and submitted, and the future that comes back is wrapped in a
 * FutureScheduledTask.
 */
package unnamed

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ScheduledExecutor(
    poolSize: Int = CORE_POOL_SIZE
) : TaskScheduler {

    /**
     * The pool size defaults to 8 core threads, and every task scheduled by this instance shares
     * this one executor.
     */
    private val executor = ScheduledThreadPoolExecutor(poolSize)

    override fun schedule(delay: Long, unit: TimeUnit, runnable: () -> Unit): ScheduledTask {
        return FutureScheduledTask(executor.schedule(FunctionRunnable(runnable), delay, unit))
    }

    override fun scheduleAtFixedRate(
        initialDelay: Long,
        period: Long,
        unit: TimeUnit,
        runnable: () -> Unit
    ): ScheduledTask {
        return FutureScheduledTask(executor.scheduleAtFixedRate(FunctionRunnable(runnable), initialDelay, period, unit))
    }

    private companion object {
        const val CORE_POOL_SIZE = 8
    }
}
