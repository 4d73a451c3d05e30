package unnamed

import io.reactivex.Scheduler

/** The schedulers that the app's streams run on. */
interface SchedulerProvider {
    /**
     * Injected, so streams don't name their schedulers directly.
     */
    fun mainThread(): Scheduler
    fun computation(): Scheduler
    fun io(): Scheduler
}
