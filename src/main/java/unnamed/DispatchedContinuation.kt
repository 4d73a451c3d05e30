/*
 * Holds the machinery that resumes coroutines. DispatchedContinuation stores a state made by
 * toState, and run turns that state back into a Result, failing it with the job's cancellation
 * when the resume mode asks for a check. EventLoop queues unconfined continuations per thread.
 * updateThreadContext and restoreThreadContext set and undo ThreadContextElement values around a
 * resume.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import io.reactivex.disposables.Disposable
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.handleCoroutineException

/** A result whose value must be handed to [onCancellation] if the coroutine is cancelled first. */
internal class CompletedWithCancellation(@JvmField val result: Any?, @JvmField val onCancellation: (Throwable) -> Unit)

/** Resumes [continuation] through [dispatcher]; [run] resumes it with the stored [_state]. */
internal class DispatchedContinuation<in T>(
    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val continuation: Continuation<T>
) : Continuation<T> by continuation, Runnable {
    @JvmField var _state: Any? = UNDEFINED
    @JvmField var resumeMode = 0
    /**
     * Counts the ThreadContextElements in the context. A count of 0 makes updateThreadContext
     * return NO_THREAD_ELEMENTS without folding.
     */
    @JvmField val countOrElement: Any? = context.fold(0) { n, e -> if (e is ThreadContextElement<*>) n + 1 else n }

    fun cancelCompletedResult(takenState: Any?, cause: Throwable) {
        if (takenState is CompletedWithCancellation) takenState.onCancellation(cause)
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val state = _state
        // The slot is reset before resuming, so it keeps no reference to the delivered value.
        _state = UNDEFINED
        // Only resume mode 1 checks the job. When the job is cancelled, the stored value is not
        // delivered, and a CompletedWithCancellation gets its onCancellation callback so the value
        // can be released.
        val job = if (resumeMode == 1) context[Job] else null
        if (job != null && !job.isActive) {
            val cause = job.getCancellationException()
            cancelCompletedResult(state, cause)
            continuation.resumeWith(Result.failure(cause))
        } else {
            continuation.resumeWith(
                when (state) {
                    is CompletedExceptionally -> Result.failure(state.cause)
                    is CompletedWithCancellation -> Result.success(state.result as T)
                    else -> Result.success(state as T)
                }
            )
        }
    }

    override fun toString() = "DispatchedContinuation[$dispatcher, ${continuation.toStringSafe()}]"
}

/**
 * A success that has an onCancellation callback is wrapped so run can hand the value back on
 * cancellation. A failure becomes CompletedExceptionally, which run turns back into
 * Result.failure.
 */
internal fun <T> Result<T>.toState(onCancellation: ((Throwable) -> Unit)? = null): Any? = fold(
    onSuccess = { if (onCancellation != null) CompletedWithCancellation(it, onCancellation) else it },
    onFailure = { CompletedExceptionally(it) }
)

/** Unconfined continuations queued on one thread, run by the outermost resume. */
internal class EventLoop {
    private var useCount = 0L
    private val unconfinedQueue = ArrayDeque<DispatchedContinuation<*>>()

    // Each unconfined use adds 2^32 and each other use adds 1, so the loop counts as active only
    // while an unconfined use is open. For example, two plain uses give 2, which is below
    // 4294967296.
    val isUnconfinedLoopActive: Boolean get() = useCount >= delta(true)
    val isUnconfinedQueueEmpty: Boolean get() = unconfinedQueue.isEmpty()

    fun dispatchUnconfined(task: DispatchedContinuation<*>) = unconfinedQueue.addLast(task)

    // Runs one queued task and returns true, or returns false when the queue is empty, so a caller
    // can loop until it gets false.
    fun processUnconfinedEvent(): Boolean {
        val task = unconfinedQueue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    fun incrementUseCount(unconfined: Boolean = false) {
        useCount += delta(unconfined)
    }

    fun decrementUseCount(unconfined: Boolean = false) {
        useCount -= delta(unconfined)
    }

    private fun delta(unconfined: Boolean) = if (unconfined) 1L shl 32 else 1L
}

internal object ThreadLocalEventLoop {
    private val loops = ThreadLocal.withInitial { EventLoop() }
    val eventLoop: EventLoop get() = loops.get()
}

internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

/** Sets the context's thread elements on this thread; returns what [restoreThreadContext] needs. */
@Suppress("UNCHECKED_CAST")
internal fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
    if (countOrElement == 0) return NO_THREAD_ELEMENTS
    // Saves each element with the value its update returns, which restoreThreadContext later hands
    // back to that same element.
    return context.fold(ArrayList<Pair<ThreadContextElement<Any?>, Any?>>()) { saved, element ->
        if (element is ThreadContextElement<*>) {
            val e = element as ThreadContextElement<Any?>
            saved.add(e to e.updateThreadContext(context))
        }
        saved
    }
}

@Suppress("UNCHECKED_CAST")
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    // Restores in reverse order, so the element set last is undone first.
    for ((element, state) in (oldState as List<Pair<ThreadContextElement<Any?>, Any?>>).asReversed()) {
        element.restoreThreadContext(context, state)
    }
}

/** A completion that keeps a saved thread context and restores it itself when it completes. */
internal interface UndispatchedCompletion {
    fun saveThreadContext(context: CoroutineContext, oldValue: Any?)

    /** True when nothing was kept, so the caller restores the context now. */
    fun clearThreadContext(): Boolean
}

/**
 * Returns the completion when it keeps the context itself, or null when the caller must restore
 * the context.
 */
internal fun Continuation<*>.updateUndispatchedCompletion(context: CoroutineContext, oldValue: Any?) =
    (this as? UndispatchedCompletion)?.also { it.saveThreadContext(context, oldValue) }

/** A throw from the resume machinery itself goes to the exception handlers of the continuation's context. */
internal fun DispatchedContinuation<*>.handleFatalException(exception: Throwable, finallyException: Throwable?) {
    // An exception thrown while handling the first one is attached as suppressed, so both reach
    // the handler.
    val reason = Error("Fatal exception in coroutines machinery", exception)
    finallyException?.let(reason::addSuppressed)
    handleCoroutineException(context, reason)
}

internal fun CancellableContinuation<*>.disposeOnCancellation(disposable: Disposable) =
    invokeOnCancellation { disposable.dispose() }
