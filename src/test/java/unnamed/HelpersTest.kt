/*
 * Exercises small collection, map, scheduling, JSON-error and loader helpers through their public
 * calls, with each test building its own data. The list test runs the same checks on an
 * array-backed list and on a linked list. The scheduler test waits on latches rather than sleeping
 * for a fixed time. The dispatcher test records every listener call in one shared list, so the
 * order of calls across listeners can be checked. The loader test swaps in a repository that
 * returns a fixed Single.
 */
package unnamed

import io.reactivex.Single
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class HelpersTest {
    @Test
    fun listAndMapHelpersFilterAndFailAsDocumented() {
        // Running the same body over both lists shows the outcome does not depend on the list
        // implementation: removing the odd values from 1..5 leaves [2, 4], and the call returns
        // true.
        for (list in listOf(mutableListOf(1, 2, 3, 4, 5), LinkedList(listOf(1, 2, 3, 4, 5)))) {
            assertTrue(list.removeAllList { it % 2 == 1 })
            assertEquals(listOf(2, 4), list)
            // A predicate that matches nothing must return false and leave [2, 4] untouched.
            assertFalse(list.removeAllList { it > 10 })
        }
        val empty = mutableListOf<Int>()
        assertNull(empty.removeFirstOrNull())
        assertThrows(NoSuchElementException::class.java) { empty.removeFirstOrThrow() }
        // Both 2 and 1 are already in the set, so adding them changes nothing and the call returns
        // false.
        assertFalse(mutableSetOf(1, 2).addAllIterable(sequenceOf(2, 1).asIterable()))

        val map = mapOf("a" to 1, "b" to null)
        assertEquals(1, map.getValueOrFail("a"))
        // A key that is present with a null value yields null, while an absent key throws.
        assertNull(map.getValueOrFail("b"))
        assertThrows(NoSuchElementException::class.java) { map.getValueOrFail("c") }
    }

    @Test
    fun scheduledExecutorRunsOnceAndAtFixedRate() {
        val executor = ScheduledExecutor(2)
        val once = CountDownLatch(1)
        executor.schedule(10, TimeUnit.MILLISECONDS) { once.countDown() }
        val repeated = CountDownLatch(3)
        // With no initial delay and a 5 ms period, three runs take roughly 10 ms; the 2-second
        // waits only bound a stuck executor.
        val task = executor.scheduleAtFixedRate(0, 5, TimeUnit.MILLISECONDS) { repeated.countDown() }
        assertTrue(once.await(2, TimeUnit.SECONDS) && repeated.await(2, TimeUnit.SECONDS))
        // Cancelling stops the repeating task so it does not keep running after the test.
        assertTrue(task.cancel())
    }

    @Test
    fun jsonErrorsReachEveryListener() {
        val calls = mutableListOf<String>()
        fun listener(name: String) = object : JsonErrorListener {
            override fun onUnknownError(errString: String) {}
            override fun onMalformedJson(errString: String) { calls += "$name malformed $errString" }
            override fun onSyntaxError(errString: String) {}
            override fun onComplete() { calls += "$name complete" }
            override fun onCancel() {}
            override fun onKeyValueError(path: String, errString: String) { calls += "$name key $path $errString" }
        }
        // linkedSetOf keeps insertion order, so listener a is always called before listener b.
        val dispatcher = JsonErrorDispatcher(linkedSetOf(listener("a"), listener("b")))
        dispatcher.onKeyValueError("$.id", "missing")
        dispatcher.onMalformedJson("{")
        dispatcher.onComplete()
        // Each event reaches both listeners before the next event is dispatched, so the calls are
        // grouped by event, a before b.
        assertEquals(
            listOf("a key $.id missing", "b key $.id missing", "a malformed {", "b malformed {",
                "a complete", "b complete"),
            calls
        )
    }

    @Test
    fun mappersAndLoadersGiveWhatTheirCallersExpect() {
        // The expected Publisher has the DTO's name and an empty string as its second field,
        // although the DTO carries a null and a URL.
        assertEquals(Publisher("News", ""), PublisherDtoMapper().map(PublisherDto("1", "News", null, "https://n")))

        val options = listOf(CategoryOption("a", "A"), CategoryOption("b", "B"))
        // Each loader gets a repository stub that returns the given options and selected id at
        // once, so blockingGet needs no scheduler.
        fun loader(selected: String?, offered: List<CategoryOption> = options) = CategoryOptionsLoader(object : CategoryOptionsRepository {
            override fun getCategoryOptions() = Single.just(CategoryOptions(offered, selected))
        })
        assertEquals("b", loader("b").loadCategory().blockingGet().id)
        // A selected id that is not among the options, here "z", falls back to the first option,
        // "a"; a null selection does the same.
        assertEquals("a", loader("z").loadCategory().blockingGet().id)
        assertEquals("a", loader(null).loadCategory().blockingGet().id)
        // With no options there is nothing to fall back to, and the Single fails.
        assertTrue(runCatching { loader(null, emptyList()).loadCategory().blockingGet() }.isFailure)
    }
}
