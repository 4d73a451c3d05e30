package unnamed

import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/** Runs functions later, once or at a fixed rate. */
interface TaskScheduler {
    fun schedule(delay: Long, unit: TimeUnit, runnable: () -> Unit): ScheduledTask

    /**
     * runnable runs every period from initialDelay on, until cancelled.
     */
    fun scheduleAtFixedRate(initialDelay: Long, period: Long, unit: TimeUnit, runnable: () -> Unit): ScheduledTask
}

/** A scheduled run that can still be cancelled. */
interface ScheduledTask {
    /** Stops runs that have not started; returns false when there were none left. */
    fun cancel(): Boolean
}

/** Runs a Kotlin function where a Runnable is needed. */
class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() = function()
}

/** A task scheduled on an executor, cancelled through its future without interrupting a run. */
class FutureScheduledTask(private val future: Future<*>) : ScheduledTask {
    /**
     * false: a run already started finishes; only later runs stop.
     */
    override fun cancel(): Boolean = future.cancel(false)
}
