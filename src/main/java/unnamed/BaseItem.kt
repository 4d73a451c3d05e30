package unnamed

/** An entry of a list: its id, title and optional image. */
open class BaseItem(val id: Int, val title: String, val imageUrl: String?)
