/*
 * A singleton BaseItem built from -1, an empty string and null.
 */
package unnamed

object EmptyItem : BaseItem(
    -1,
    "",
    null,
)
