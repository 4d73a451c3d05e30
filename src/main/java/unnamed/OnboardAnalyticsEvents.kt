/*
 * Each class pairs a fixed name, built by Analytics.eventName from the "onboard" prefix and its
 * action, with a bundle built fresh on each toBundle call. The two events without parameters hold
 * no state at all.
 */
package unnamed

import androidx.core.os.bundleOf

/** The onboarding's events; only the topic title carries a parameter. */
class OnboardShowAnalyticsEvent : AnalyticsEvent {
    override fun toBundle() = bundleOf()
    override fun eventName() = Analytics.eventName("onboard", "show")
}

class OnboardSkipAnalyticsEvent : AnalyticsEvent {
    override fun toBundle() = bundleOf()
    override fun eventName() = Analytics.eventName("onboard", "skip")
}

class TopicTitleAnalyticsEvent(private val title: String) : AnalyticsEvent {
    override fun toBundle() = bundleOf("title" to title)
    override fun eventName() = Analytics.eventName("onboard", "topic_title")
}
