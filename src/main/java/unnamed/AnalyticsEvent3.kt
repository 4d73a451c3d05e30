package unnamed

/** An analytics event whose name is a property. */
interface AnalyticsEvent3 : AnalyticsEvent {
    val eventName: String

    override fun eventName(): String = eventName
}
