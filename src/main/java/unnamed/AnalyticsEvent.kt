package unnamed

import android.os.Bundle

/** An analytics event: its name and its parameters. */
interface AnalyticsEvent {
    fun eventName(): String
    /**
     * An empty bundle means the event has no parameters.
     */
    fun toBundle(): Bundle
}
