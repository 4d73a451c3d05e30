/*
 * Resumes continuations either through their dispatcher or in place on the thread-local unconfined
 * event loop. For a DispatchedContinuation, resumeCancellableWith dispatches when the dispatcher
 * needs it. When an unconfined loop is already running it queues there, and otherwise it runs the
 * continuation directly and then drains queued unconfined events. yieldUndispatched reuses the
 * same loop handling for Unit continuations. Both pair incrementUseCount with decrementUseCount in
 * finally and route thrown errors to handleFatalException.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job

internal val UNDEFINED = Symbol("UNDEFINED")

@JvmField
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

/**
 * Resumes the execution of the corresponding coroutine passing a [result] as the return value of the last suspension point.
 */
internal fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
): Unit = when (this) {
    is DispatchedContinuation<T> -> {
        val state = result.toState(onCancellation)
        if (dispatcher.isDispatchNeeded(context)) {
            // State and cancellable mode are stored on the continuation before dispatch so the
            // queued task carries the result.
            _state = state
            // cancellable resume mode
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            val eventLoop = ThreadLocalEventLoop.eventLoop
            // An unconfined loop already running on this thread gets the continuation queued,
            // instead of a nested resume on the current stack.
            if (eventLoop.isUnconfinedLoopActive) {
                _state = state
                resumeMode = 1
                eventLoop.dispatchUnconfined(this)
            } else {
                // The use count is raised before running and lowered in finally, so it stays
                // balanced even when resuming throws.
                eventLoop.incrementUseCount(true)
                try {
                    var isCancelled = false
                    val job = context[Job]
                    // An inactive job means cancellation: the completed state is cancelled and the
                    // continuation resumes with the job's cancellation exception instead of
                    // result.
                    if (job != null && !job.isActive) {
                        val cause = job.getCancellationException()
                        cancelCompletedResult(state, cause)
                        resumeWith(Result.failure(cause))
                        isCancelled = true
                    }
                    if (!isCancelled) {
                        val delegate = continuation
                        val delegateContext = delegate.context
                        // The delegate's thread-context elements are installed for the resume, and
                        // the finally restores them unless an undispatched completion exists whose
                        // clearThreadContext returns false.
                        val oldValue = updateThreadContext(delegateContext, countOrElement)
                        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                            delegate.updateUndispatchedCompletion(delegateContext, oldValue)
                        } else {
                            null
                        }
                        try {
                            continuation.resumeWith(result)
                        } finally {
                            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                                restoreThreadContext(delegateContext, oldValue)
                            }
                        }
                    }
                    // Drains unconfined events queued during the resume, including those queued by
                    // nested resumes.
                    while (eventLoop.processUnconfinedEvent()) {
                    }
                } catch (e: Throwable) {
                    handleFatalException(e, null)
                } finally {
                    eventLoop.decrementUseCount(true)
                }
            }
        }
    }
    else -> resumeWith(result)
}

/**
 * Runs this continuation in place on the unconfined event loop when other unconfined work is queued.
 * Returns true when the continuation was queued on an already running loop instead.
 */
internal fun DispatchedContinuation<Unit>.yieldUndispatched(): Boolean {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // With nothing else queued, yielding has no effect, so false is returned at once.
    if (eventLoop.isUnconfinedQueueEmpty) return false
    return if (eventLoop.isUnconfinedLoopActive) {
        _state = Unit
        resumeMode = 1
        eventLoop.dispatchUnconfined(this)
        true
    } else {
        // Runs this continuation in place and drains the queue, yet still returns false.
        eventLoop.incrementUseCount(true)
        try {
            run()
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
        false
    }
}
