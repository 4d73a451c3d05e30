/*
 * Checks that analytics event classes build the right names and bundles: long strings are cut to
 * 100 characters, some keys are present with null values, and a url is split into host and path.
 * It also checks that tracking through HuubAnalytics writes the event to the log under its tag.
 */
package unnamed

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsEventsTest {
    @Test
    fun eventsCarryTheirNamesAndParameters() {
        // A 150-character destination and extra parameters, from which the category becomes
        // category_id in the bundle.
        val details = ContentDetails(
            "c1", "camp", "article", "card", "x".repeat(150), mapOf("source" to "push", "category" to "sports")
        )
        val request = ContentRequestEvent(details, "rich")
        assertEquals("push_request", request.eventName())
        val bundle = request.toBundle()
        assertEquals(100, bundle.getString("destination")!!.length)
        assertEquals("sports", bundle.getString("category_id"))
        // placement_id is put into the bundle with a null value instead of being left out.
        assertTrue(bundle.containsKey("placement_id") && bundle.getString("placement_id") == null)

        val dismiss = OnboardDismissAnalyticsEvent()
        assertEquals("onboard_dismiss", dismiss.eventName())
        assertTrue(dismiss.toBundle().isEmpty)
        // The generic event's name joins its two parts with an underscore.
        assertEquals("sticky_status_on", AnalyticsEventImpl("sticky", "status_on").eventName())

        // Clearing the log first lets single() show that track writes exactly one message.
        ShadowLog.clear()
        val analytics: Analytics = HuubAnalytics()
        analytics.track(request)
        // The logged line starts with the event name, followed by the bundle's contents, here
        // beginning with campaign_id.
        assertTrue(ShadowLog.getLogsForTag(HuubAnalytics.TAG).single().msg.startsWith("push_request {campaign_id=camp"))
    }

    @Test
    fun webPageCloseKeepsHostAndCutsPathAndTitle() {
        // The path is "/a/" plus 120 characters, 123 in all, and is cut to 100. The 120-character
        // title is cut to 100 too.
        val page = WebPageCloseEvent("https://news.example/a/" + "p".repeat(120), "t".repeat(120), "article", null)
        assertEquals("page_close", page.eventName)
        val bundle = page.toBundle()
        assertEquals("news.example", bundle.getString("host"))
        assertEquals(100, bundle.getString("path")!!.length)
        assertEquals(100, bundle.getString("title")!!.length)
        // A null source is left out of the bundle entirely, unlike placement_id above.
        assertFalse(bundle.containsKey("source"))
        // A url that cannot be parsed gives an empty host and path instead of failing.
        val broken = WebPageCloseEvent("not a url", null, "article", "menu").toBundle()
        assertEquals(listOf("", "", "menu"), listOf("host", "path", "source").map(broken::getString))
    }

    @Test
    fun pageLoadFinishBuildsWithTheToolbarValues() {
        val event = PageLoadFinishEvent("id", "host", "/path", false, null, null, null)
        // buildEvent returns an event equal to a copy of the original with connection type, config
        // id and toolbar config filled in.
        val built = event.buildEvent("wifi", "cfg", "ribbon") as PageLoadFinishEvent
        assertEquals("c_page_loadfinish", built.eventName)
        assertEquals(listOf("wifi", "cfg", "ribbon"), listOf(built.connectionType, built.configId, built.toolbarConfig))
        assertEquals(event.copy("id", "host", "/path", false, "wifi", "cfg", "ribbon"), built)
    }
}
