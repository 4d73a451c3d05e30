/*
 * Runs coroutines on an RxJava Scheduler. Dispatches and delays all go through scheduleDirect, and
 * the Rx Disposables it returns are tied to cancellation.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle

class SchedulerDispatcher(
    private val scheduler: Scheduler
) : CoroutineDispatcher(), Delay {

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        scheduler.scheduleDirect(block)
    }

    override fun equals(other: Any?): Boolean {
        // Two dispatchers are equal only if they wrap the same scheduler instance, which matches
        // the identity-based hashCode below.
        return other is SchedulerDispatcher && other.scheduler === scheduler
    }

    override fun hashCode(): Int {
        return System.identityHashCode(scheduler)
    }

    override fun toString(): String {
        return scheduler.toString()
    }

    override fun scheduleResumeAfterDelay(
        timeMillis: Long,
        continuation: CancellableContinuation<Unit>
    ) {
        val disposable = scheduler.scheduleDirect(Runnable {
            // Resumes straight away on the scheduler's thread, without dispatching the
            // continuation a second time.
            with(continuation) { this@SchedulerDispatcher.resumeUndispatched(Unit) }
        }, timeMillis, TimeUnit.MILLISECONDS)
        // Cancelling the continuation disposes of the pending scheduled task, so it will not run
        // later.
        continuation.disposeOnCancellation(disposable)
    }

    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext
    ): DisposableHandle {
        val disposable = scheduler.scheduleDirect(block, timeMillis, TimeUnit.MILLISECONDS)
        // Wrapped so that disposing of the coroutine handle cancels the scheduled block.
        return SchedulerDisposable(disposable)
    }
}
