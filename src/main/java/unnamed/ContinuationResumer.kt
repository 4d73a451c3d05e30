/*
 * A job completion handler that resumes a waiting continuation with the job's final state. It
 * resumes with the stored cause if the job completed exceptionally, and otherwise with the unboxed
 * result cast to T.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ContinuationResumer<in T>(
    private val continuation: Continuation<T>
) : JobNode() {
    override fun invoke(cause: Throwable?) {
        val state = job.state
        assert { state !is Incomplete }
        if (state is CompletedExceptionally) {
            continuation.resumeWithException(state.cause)
        } else {
            @Suppress("UNCHECKED_CAST")
            continuation.resume(state.unboxState() as T)
        }
    }
}
