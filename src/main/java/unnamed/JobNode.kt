package unnamed

import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** A state of a job that has not finished yet. */
interface Incomplete

/** The final state of a job that failed with [cause]. */
class CompletedExceptionally(@JvmField val cause: Throwable)

/**
 * One shared object stands for every running job.
 */
private object Active : Incomplete

/** A handler installed on [job] with invokeOnCompletion; it reads the job's state once invoked. */
abstract class JobNode : CompletionHandler {
    /**
     * lateinit: reading it before it is set throws.
     */
    lateinit var job: Deferred<*>
}

/** [Incomplete] while the job runs, then its value, or [CompletedExceptionally] when it failed. */
@OptIn(ExperimentalCoroutinesApi::class)
val Deferred<*>.state: Any?
    get() = when {
        // Callers check for Incomplete before treating the state as a value.
        !isCompleted -> Active
        else -> getCompletionExceptionOrNull()?.let(::CompletedExceptionally) ?: getCompleted()
    }

/** States hold a successful value as it is, so the value is the state itself. */
fun Any?.unboxState(): Any? = this
