package unnamed

/** An analytics event whose name is a property. */
interface NamedAnalyticsEvent : AnalyticsEvent {
    val eventName: String

    /**
     * Serves the function that AnalyticsEvent declares from the property.
     */
    override fun eventName(): String = eventName
}
