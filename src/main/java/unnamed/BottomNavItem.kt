package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

/** One item of the bottom bar; [key] is its configured name and [route] where it leads. */
data class BottomNavItem(
    @IdRes val itemId: Int,
    @StringRes val titleRes: Int,
    @DrawableRes val icon: Int,
    val showAsAction: Int,
    val route: String,
    val key: String
)

/** The bottom bar built from the app configuration. */
data class BottomNavBar(val labelVisibilityMode: Int, val items: List<BottomNavItem>)
