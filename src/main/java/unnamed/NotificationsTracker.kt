/*
 * NotificationsTracker hands each opened notification to Analytics.logEvent as a
 * NotificationOpenedEvent. That event reads the model's id, title and link only when toBundle is
 * called, and names itself with the "notification_action" prefix.
 */
package unnamed

import androidx.core.os.bundleOf
import com.weldara.notifications.model.NotificationDataModel
import javax.inject.Inject

/** Tracks the notifications that the home screen was opened from. */
class NotificationsTracker @Inject constructor(private val analytics: Analytics) {
    fun trackOpened(data: NotificationDataModel) = analytics.logEvent(NotificationOpenedEvent(data))
}

class NotificationOpenedEvent(private val data: NotificationDataModel) : AnalyticsEvent {
    override fun toBundle() = bundleOf("id" to data.id, "title" to data.title, "link" to data.link)
    override fun eventName() = Analytics.eventName("notification_action", "open")
}
