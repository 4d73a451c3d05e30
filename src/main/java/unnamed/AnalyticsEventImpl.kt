package unnamed

import android.os.Bundle

/** An event with a name and no parameters. */
class AnalyticsEventImpl(private val group: String, private val action: String) : AnalyticsEvent {
    /**
     * Named the same way as Analytics.eventName(group, action).
     */
    override fun eventName() = EventName.of(group, action)
    override fun toBundle() = Bundle()
}
