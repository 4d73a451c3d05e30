package unnamed

import androidx.core.os.bundleOf

/** A click on a settings row, named by the row's id. */
class SettingsItemClickEvent(private val id: String) : AnalyticsEvent {
    override fun toBundle() = bundleOf("id" to id)
    /**
     * One event name for all rows; the id parameter tells them apart.
     */
    override fun eventName() = Analytics.eventName("settings", "click")
}
