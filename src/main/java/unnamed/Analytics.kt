/*
 * Both companion helpers return EventName.of(group, action), and track forwards to logEvent, so
 * implementers supply logEvent alone.
 */
package unnamed

/** Where the app's analytics events go. */
interface Analytics {
    fun logEvent(event: AnalyticsEvent)

    fun track(event: AnalyticsEvent) = logEvent(event)

    companion object {
        @JvmStatic
        fun eventName(group: String, action: String): String = EventName.of(group, action)

        @JvmStatic
        fun buildEventName(group: String, action: String): String = EventName.of(group, action)
    }
}
