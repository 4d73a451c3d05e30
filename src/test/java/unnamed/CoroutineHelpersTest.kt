/*
 * Plain unit tests for coroutine and Rx helpers: a decide-once consensus box, a dispatcher backed
 * by an Rx scheduler, a dispatched continuation's cancellable resume, a completion handler that
 * resumes a continuation, and a buffer that accepts nothing. Recorder captures every result a
 * continuation receives, so each test can count and inspect them.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import kotlin.Result
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutineHelpersTest {
    /**
     * Its context can carry a Job. That is how the cancelled case gives the continuation an
     * already cancelled job.
     */
    private class Recorder<T>(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<T> {
        val results = mutableListOf<Result<T>>()
        override fun resumeWith(result: Result<T>) {
            results += result
        }
    }

    /**
     * prepare counts its calls, so the test can show the decision is prepared only once. onDecided
     * appends every decision it is handed to the list.
     */
    private class Box : ConsensusBox<MutableList<Any?>>() {
        var prepared = 0
        override fun prepare(affected: MutableList<Any?>): Any? = "first".also { prepared++ }
        override fun onDecided(affected: MutableList<Any?>, decision: Any?) {
            affected += decision
        }
    }

    @Test
    fun consensusIsDecidedOnce() {
        val box = Box()
        val seen = mutableListOf<Any?>()
        assertFalse(box.isDecided())
        // The first perform prepares, and the box decides on "first".
        assertEquals("first", box.perform(seen))
        // A later decide keeps the first decision and returns it, not the value offered.
        assertEquals("first", box.decide("second"))
        assertEquals("first", box.perform(seen))
        assertEquals(listOf("first", "first"), seen)
        // The second perform reuses the decision without preparing again, yet onDecided still runs
        // for it, giving two entries.
        assertEquals(1, box.prepared)
    }

    @Test
    fun schedulerDispatcherRunsAndDelaysOnItsScheduler() = runBlocking {
        val dispatcher = SchedulerDispatcher(Schedulers.single())
        val start = System.nanoTime()
        val thread = withContext(dispatcher) {
            delay(50)
            Thread.currentThread().name
        }
        assertTrue(thread.startsWith("RxSingleScheduler"))
        // A delay on this dispatcher waits at least 50 ms, that is 50,000,000 ns.
        assertTrue(System.nanoTime() - start >= 50_000_000)
        // withTimeout also works on this dispatcher: the 5-second delay is cut off after 20 ms
        // with a timeout exception.
        val timedOut = runCatching { withContext(dispatcher) { withTimeout(20) { delay(5_000) } } }
        assertTrue(timedOut.exceptionOrNull() is TimeoutCancellationException)
        // The adapter function returns a dispatcher equal to one built on the same scheduler.
        assertEquals(dispatcher, provideSchedulerAdapter(Schedulers.single()))
    }

    @Test
    fun resumesRunInPlaceOrFailWhenCancelled() {
        val recorder = Recorder<Int>()
        // On Unconfined the resume runs in place, so the result is recorded before the call
        // returns.
        DispatchedContinuation(Dispatchers.Unconfined, recorder).resumeCancellableWith(Result.success(1))
        assertEquals(1, recorder.results.single().getOrNull())

        val job = Job().apply { cancel() }
        val cancelled = Recorder<Int>(job)
        var dropped: Throwable? = null
        // With a cancelled job in the context, the value 2 never arrives. The continuation gets a
        // CancellationException, and the given callback receives one as well.
        DispatchedContinuation(Dispatchers.Unconfined, cancelled).resumeCancellableWith(Result.success(2)) { dropped = it }
        assertTrue(cancelled.results.single().exceptionOrNull() is CancellationException)
        assertTrue(dropped is CancellationException)

        // A throw from the resume itself reaches the handler in the continuation's context.
        var fatal: Throwable? = null
        val throwing = object : Continuation<Int> {
            override val context = CoroutineExceptionHandler { _, e -> fatal = e }
            override fun resumeWith(result: Result<Int>) = throw IllegalStateException("resume")
        }
        DispatchedContinuation(Dispatchers.Unconfined, throwing).resumeCancellableWith(Result.success(3))
        // The handler receives a wrapping exception whose cause is the one thrown, which is why
        // the check reads cause?.message.
        assertEquals("resume", fatal?.cause?.message)
    }

    @Test
    fun resumerPassesTheJobsResultOrCause() {
        val results = Recorder<String>()
        val done = CompletableDeferred<String>()
        val failed = CompletableDeferred<String>()
        // Each resumer is given its job before it is installed as that job's completion handler.
        for (deferred in listOf(done, failed)) deferred.invokeOnCompletion(ContinuationResumer(results).apply { job = deferred })
        done.complete("done")
        failed.completeExceptionally(IllegalStateException("boom"))
        // A normal completion resumes with the value and an exceptional one with its cause, in the
        // order the jobs complete.
        assertEquals(listOf("done", "boom"), results.results.map { it.getOrNull() ?: it.exceptionOrNull()?.message })
    }

    @Test
    fun permissiveBufferRefusesEveryElement() {
        val undelivered = mutableListOf<Int>()
        val buffer = PermissiveBuffer<Int> { undelivered += it }
        // offer refuses the element and hands it to the undelivered callback, leaving nothing to
        // poll.
        assertFalse(buffer.offer(1))
        assertNull(buffer.poll())
        assertEquals(listOf(1), undelivered)
    }
}
