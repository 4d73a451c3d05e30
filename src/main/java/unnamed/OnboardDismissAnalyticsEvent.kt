/*
 * Analytics event for dismissing onboarding, sent with an empty bundle.
 */
package unnamed

import androidx.core.os.bundleOf

class OnboardDismissAnalyticsEvent : AnalyticsEvent {
    override fun toBundle() = bundleOf()
    override fun eventName() = Analytics.eventName("onboard", "dismiss")
}
