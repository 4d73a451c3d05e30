/*
 * Turns notification-screen callbacks into analytics events: each method builds one event object
 * and hands it to the injected Analytics. Every enum value sent is lowercased with Locale.ROOT, so
 * the recorded text does not change with the device language.
 */
package unnamed

import java.util.Locale

class AnalyticsNotificationTracker(private val analytics: Analytics) :
    NotificationTracker {

    override fun trackOpened(source: NotificationTracker.NotificationSource) {
        // Only the source enum's name is sent, so a constant named FOO_BAR is recorded as
        // "foo_bar".
        analytics.track(SourceEvent(source.name.lowercase(Locale.ROOT)))
    }

    override fun trackError(code: Int, message: String, source: NotificationTracker.NotificationSource) {
        analytics.track(ErrorEvent(code, message, source.name.lowercase(Locale.ROOT)))
    }

    override fun trackItemClick(
        item: NotificationItem,
        position: Int,
        type: NotificationTracker.NotificationType,
        source: NotificationTracker.NotificationSource
    ) {
        // The item's fields, the list position and the lowercased type and source all go into one
        // ItemClickParams, in this argument order.
        analytics.track(
            ItemClickEvent(
                ItemClickParams(
                    item.title,
                    item.subtitle,
                    item.imageUrl,
                    item.link,
                    item.isRead,
                    item.timestamp,
                    position,
                    type.name.lowercase(Locale.ROOT),
                    source.name.lowercase(Locale.ROOT)
                )
            )
        )
    }

    override fun trackTitle(title: String, source: NotificationTracker.NotificationSource) {
        analytics.track(
            TitleEvent(title, source.name.lowercase(Locale.ROOT))
        )
    }

}
