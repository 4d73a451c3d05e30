/*
 * Maps the configured bottom bar to the one the home screen shows. The label visibility string
 * picks a NavigationBarView mode, and each item takes its id, title and icon from the tab that
 * TabItemMapper finds by name, keeping its configured route and name.
 */
package unnamed

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView
import javax.inject.Inject

/** Builds the bottom bar from its configuration; items that name no known tab are left out. */
class BottomNavBarMapper @Inject constructor() {

    /**
     * Any label value other than the three named ones, including "auto", gives
     * LABEL_VISIBILITY_AUTO. Items keep their configured order, minus any that are dropped.
     */
    fun map(config: BottomNavConfig): BottomNavBar = BottomNavBar(
        labelVisibilityMode = when (config.labelVisibility) {
            "labeled" -> NavigationBarView.LABEL_VISIBILITY_LABELED
            "selected" -> NavigationBarView.LABEL_VISIBILITY_SELECTED
            "unlabeled" -> NavigationBarView.LABEL_VISIBILITY_UNLABELED
            else -> NavigationBarView.LABEL_VISIBILITY_AUTO
        },
        items = config.items.mapNotNull { item ->
            TabItemMapper.fromName(item.name)?.let { tab ->
                BottomNavItem(
                    itemId = tab.itemId,
                    titleRes = tab.titleRes,
                    icon = tab.icon,
                    showAsAction = MenuItem.SHOW_AS_ACTION_IF_ROOM,
                    route = item.route,
                    key = item.name
                )
            }
        }
    )
}
