/*
 * Wraps a HomeMenuController for tracking the bottom bar. setItems hands it the items, and
 * onItemSelected reports each click. tabName and createEvent read the controller's selection at
 * the moment they are called, so an event carries whatever was last selected.
 */
package unnamed

import android.view.MenuItem
import androidx.core.os.bundleOf
import com.weldara.home.home.view.HomeActivityV2

/** Turns bottom-nav clicks into the tab name and the click event that are tracked. */
class BottomNavEventCreator(activity: HomeActivityV2) {

    private val menuController = HomeMenuController(activity)

    fun setItems(items: List<BottomNavItem>) =
        menuController.setItems(items.map { HomeMenuItem(it.itemId, it.titleRes, it.key) })

    fun onItemSelected(item: MenuItem) = menuController.onMenuItemClicked(item)

    fun tabName(): String = menuController.getCurrentTitle()

    fun createEvent(): AnalyticsEvent = BottomNavClickEvent(menuController.getUiModel())
}

/**
 * Sends the current and previous tab titles and the selected item's configured key.
 */
class BottomNavClickEvent(private val selection: MenuSelection) : AnalyticsEvent {
    override fun toBundle() = bundleOf(
        "current" to selection.currentTitle,
        "previous" to selection.previousTitle,
        "key" to selection.selectedKey
    )

    override fun eventName() = Analytics.eventName("bottom_nav", "click")
}
