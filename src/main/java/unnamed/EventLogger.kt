package unnamed

import java.util.concurrent.ConcurrentHashMap

/** Timing events by name, from their start time; a cancelled timing is dropped without being logged. */
object EventLogger {
    private val started = ConcurrentHashMap<String, Long>()

    fun cancel(name: String) {
        // Removing a name that was never started does nothing.
        started.remove(name)
    }
}
