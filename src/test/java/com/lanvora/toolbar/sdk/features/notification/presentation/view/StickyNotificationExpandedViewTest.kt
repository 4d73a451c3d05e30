/*
 * Renders StickyNotificationExpandedView straight from a NotificationDisplayModel, without posting
 * a notification, and inspects the inflated result. The tab list, apps model and weather model are
 * fixed fixtures. render() chooses the selected tab and which content models are present, builds
 * the view with the expanded layout, and applies it into a detached FrameLayout. One test covers
 * the header, the tabs and the apps tab. The other covers the weather tab, and also shows that a
 * tab with no model renders the error text.
 */
package com.lanvora.toolbar.sdk.features.notification.presentation.view

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvora.toolbar.sdk.features.notification.model.models.*
import com.lanvora.toolbar.sdk.features.notification.model.models.apps.*
import com.lanvora.toolbar.sdk.features.notification.model.models.weather.*
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.CacheImageDataSource
import unnamed.NotificationIntentBuilder
import unnamed.R
import unnamed.WeatherForecastType

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickyNotificationExpandedViewTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Tab i goes into slot TabSlot.values()[i] with the enum's lowercase name as its title, so
     * APPS becomes slot 0 titled "apps". This needs at least three slots.
     */
    private val tabs = listOf(TabContentType.APPS, TabContentType.NEWS, TabContentType.WEATHER)
        .mapIndexed { i, type -> NotificationItemModel.TabItem(TabSlot.values()[i], type, type.name.lowercase()) }
    /**
     * Two action items fill slots FIRST and SECOND. "Customize" is the text the default footer is
     * expected to show.
     */
    private val apps = AppsModel(
        NotificationItemModel.Link("settings"), null, AppsFooter("footer", null, null, "", null, "Customize"), false,
        listOf(NotificationItemModel.ActionItem("com.mail", null, "", ActionSlot.FIRST, "Mail"), NotificationItemModel.ActionItem("com.maps", null, "", ActionSlot.SECOND, "Maps"))
    )
    /**
     * There are two hourly items (70 at 10:00, 72 at 11:00), a location of Lisbon/PT, a
     * description of "Sunny" and a current value of 75.
     */
    private val weather = WeatherModel(
        "", listOf(WeatherContentItemModel("10:00", 70, null, true), WeatherContentItemModel("11:00", 72, null, false)), "Sunny", null,
        WeatherLocation("Lisbon", "PT"), NotificationItemModel.Navigation("next", false), NotificationItemModel.Navigation("previous", false), 75, WeatherForecastItem("forecast", WeatherForecastType.HOURLY)
    )

    /**
     * Both content models default to null, so each test supplies only the one its selected tab
     * needs. A selected tab with no model shows the error content.
     */
    private fun render(selected: TabContentType, apps: AppsModel? = null, weather: WeatherModel? = null): View {
        val model = NotificationDisplayModel(
            "Impala", "Your toolbar", null, tabs, selected, apps, null, weather, SettingsButtonModel(true), NotificationItemModel.Link("expand"), null, true, false
        )
        val views = StickyNotificationExpandedView(
            context, model, NotificationIntentBuilder(context), CacheImageDataSource(Picasso.Builder(context).build()), R.layout.ribbon_sticky_notification_expanded
        )
        // apply() inflates the view into a FrameLayout that is never attached to a window, so only
        // text, colours and visibility are meaningful here; sizes are not.
        return views.apply(context, FrameLayout(context))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun rendersHeaderTabsAndTheAppsTab() {
        val view = render(TabContentType.APPS, apps = apps)
        assertEquals("Impala", view.text(R.id.textView_appName))
        assertEquals(listOf("apps", "news", "weather"), listOf(R.id.textView_tab1, R.id.textView_tab2, R.id.textView_tab3).map { view.text(it) })
        // The selected first tab's title is drawn in the white colour resource.
        assertEquals(context.getColor(R.color.ribbon_white), view.findViewById<TextView>(R.id.textView_tab1).currentTextColor)
        assertEquals("Maps", view.findViewById<View>(R.id.imageView_actionItem2).contentDescription)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.relativeLayout_footer_default).visibility)
        // With the default footer shown, the customized footer is removed entirely (GONE, not
        // merely hidden).
        assertEquals(View.GONE, view.findViewById<View>(R.id.relativeLayout_footer_customized).visibility)
        assertEquals("Customize", view.text(R.id.textView_footer_default))
        // Together with the other arguments, the model sets the whole-notification click area to
        // GONE.
        assertEquals(View.GONE, view.findViewById<View>(R.id.frameLayout_notificationClick).visibility)
    }

    @Test
    fun rendersTheWeatherTabInFourSlotsAndErrorContentWithoutData() {
        val view = render(TabContentType.WEATHER, weather = weather)
        assertEquals("Lisbon, PT", view.text(R.id.textView_weatherLocation))
        // The current temperature gets a °F suffix and is followed by the description, so 75 and
        // "Sunny" give "75°F Sunny".
        assertEquals("75°F Sunny", view.text(R.id.textView_weatherDescription))
        val panel = view.findViewById<LinearLayout>(R.id.linearLayout_weatherContentPanel)
        // The panel has four children even though only two hourly items are supplied. Child 1 is
        // the second item, which is why it shows 72°F.
        assertEquals(4, panel.childCount)
        assertEquals("72°F", panel.getChildAt(1).text(R.id.textView_weatherItemTemperature))
        // With a null alert the message is INVISIBLE rather than GONE, so it still takes up its
        // space.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.textView_weatherAlertMessage).visibility)

        // NEWS is selected with no news model, so the content area shows the generic error string.
        val empty = render(TabContentType.NEWS)
        assertEquals(context.getString(R.string.ribbon_content_error), empty.text(R.id.textView_contentError))
    }
}
