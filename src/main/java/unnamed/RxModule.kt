/*
 * Wraps an Rx Scheduler in a SchedulerDispatcher for callers that need that type.
 */
package unnamed

import io.reactivex.Scheduler

fun provideSchedulerAdapter(scheduler: Scheduler): SchedulerDispatcher = SchedulerDispatcher(scheduler)
