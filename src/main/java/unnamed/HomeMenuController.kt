/*
 * Tracks the home menu selection for getUiModel. After setItems, each click records the clicked
 * item's key, its localized title and the previously selected item's title. Both titles are
 * lowercased with spaces replaced by underscores, so "My Feed" becomes "my_feed".
 */
package unnamed

import android.view.MenuItem
import com.weldara.home.home.view.HomeActivityV2

class HomeMenuController(private val homeActivityV2: HomeActivityV2) {
    private var selectedIndex = 0
    private var selectedKey: String? = null
    private var currentTitle: String = ""
    private var previousTitle: String = ""
    private lateinit var items: List<HomeMenuItem>

    fun getCurrentTitle(): String {
        return currentTitle
    }

    private fun normalizeKey(key: String): String {
        return key.replace(" ", "_", false).lowercase()
    }

    fun getUiModel(): MenuSelection {
        return MenuSelection(currentTitle, previousTitle, selectedKey)
    }

    fun setItems(items: List<HomeMenuItem>) {
        this.items = items
    }

    fun onMenuItemClicked(clickedMenuItem: MenuItem) {
        // items must be set first or the lateinit access throws; a click whose id matches no item
        // gives index -1, and items[-1] throws.
        val clickedItem = items.firstOrNull { it.menuItemId == clickedMenuItem.itemId }
        val currentIndex = items.indexOf(clickedItem)
        selectedKey = items[currentIndex].key
        currentTitle = clickedItem?.let { homeActivityV2.getLocalizedString(it.titleRes) } ?: ""
        // selectedIndex still points at the prior click here, so this is the previous item's
        // title; before any click it is item 0.
        previousTitle = homeActivityV2.getLocalizedString(items[selectedIndex].titleRes)
        currentTitle = normalizeKey(currentTitle)
        previousTitle = normalizeKey(previousTitle)
        selectedIndex = currentIndex
    }

}
