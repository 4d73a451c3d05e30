package unnamed

/** The parameters of an event, sent as its fields. */
interface EventParams

/** A toolbar event, built into its parameters once the connection and config are known. */
interface ToolbarAnalyticsEvent : EventParams {
    val eventName: String

    /**
     * Built when the event is sent, once these three values are known.
     */
    fun buildEvent(connectionType: String, configId: String, ribbonType: String): EventParams
}
