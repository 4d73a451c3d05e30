/*
 * Checks how the reroute activity turns a click intent into an activity start and an analytics
 * event. Each click builds the activity with an action, a data index of 3 and, optionally, an
 * editorial item extra. It then asserts that the activity finishes during create, and reads the
 * next activity the application started.
 */
package com.weldara.minusone.presenter.view

import android.content.Intent
import com.weldara.home.home.view.HomeActivityV2
import com.weldara.minusone.domain.model.EditorialContent
import com.weldara.minusone.domain.model.EditorialItemModel
import com.weldara.minusone.domain.model.EditorialSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.HuubAnalytics

@RunWith(RobolectricTestRunner::class)
class ActionClickRerouteActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Its link news/article/7 is what the click event splits into host news and path /article/7.
     */
    private val item = EditorialItemModel("a7", "top", "article", EditorialContent("Title", "news/article/7", null, EditorialSource("Daily")))

    /** Routes one click; gives the activity it started, if any. */
    private fun click(action: String, model: EditorialItemModel? = item): Intent? {
        // This index is what the click event reports as position=3.
        val intent = Intent(app, ActionClickRerouteActivity::class.java).setAction(action).putExtra("minusone_data_index", 3)
        model?.let { intent.putExtra("minusone_data", it) }
        val activity = Robolectric.buildActivity(ActionClickRerouteActivity::class.java, intent).create().get()
        // The activity finishes during create for every action tested, with or without an item.
        assertTrue(activity.isFinishing)
        // nextStartedActivity takes the queued start off the queue, so each click sees only its
        // own start. Null means nothing was started.
        return shadowOf(app).nextStartedActivity
    }

    private fun clickEvents() = ShadowLog.getLogsForTag(HuubAnalytics.TAG).filter { it.msg.startsWith("feed_item_click") }

    @Test
    fun aFeedItemClickOpensItsDeepLinkInTheNewsTabAndLogsTheClick() {
        // A feed click opens the home activity on the news tab, with the item's link as the deep
        // link.
        val started = click("feed_item_click")!!
        assertEquals(HomeActivityV2::class.java.name, started.component!!.className)
        assertEquals("news/article/7", started.getStringExtra(DEEP_LINK_URL))
        assertEquals("news", started.getStringExtra(HomeActivityV2.TAB))
        val event = clickEvents().single().msg
        assertTrue(event, "host=news" in event && "path=/article/7" in event && "position=3" in event && "id=a7" in event)
    }

    @Test
    fun theNewsHomeClickOpensTheNewsTabAndAnyOtherClickNothing() {
        val started = click("news_home_click")!!
        assertEquals("news", started.getStringExtra(HomeActivityV2.TAB))
        assertNull(started.getStringExtra(DEEP_LINK_URL))
        // A feed click without an item starts nothing, and so does any action other than the two
        // handled ones. Neither case logs a click event.
        assertNull(click("feed_item_click", model = null))
        assertNull(click("refresh"))
        assertTrue(clickEvents().isEmpty())
    }

    private companion object {
        /**
         * Must match the extra key under which the reroute activity passes the deep link.
         */
        const val DEEP_LINK_URL = "com.weldara.base.screens.webview.fragment.DEEP_LINK_URL"
    }
}
