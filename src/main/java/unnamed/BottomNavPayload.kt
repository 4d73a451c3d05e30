package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The app configuration "home_bottom_navigation_payload": the bottom bar's items, in order. */
@Serializable
data class BottomNavPayload(val payload: BottomNavConfig? = null)

/**
 * Missing fields take their defaults, so an empty object gives an auto-labelled bar with no items.
 */
@Serializable
data class BottomNavConfig(
    /** "auto", "labeled", "selected" or "unlabeled". */
    @SerialName("label_visibility") val labelVisibility: String = "auto",
    val items: List<BottomNavItemDto> = emptyList()
)

/** [name] names a tab of TabItemMapper; [route] is "internal" or a link that the item opens. */
@Serializable
data class BottomNavItemDto(val name: String, val route: String = "internal")
