/*
 * Adds helpers to mutable lists and collections: removing the head element, adding from any
 * Iterable or array, and removing in place every element a predicate matches. Removing the head
 * throws NoSuchElementException or returns null when the list is empty. Random-access lists are
 * compacted by index in one pass, while other iterables are filtered through their iterator's
 * remove.
 */
package unnamed

import java.util.RandomAccess

fun <T> MutableList<T>.removeFirstOrThrow(): T =
        if (isEmpty()) throw NoSuchElementException("List is empty.") else removeAt(0)

fun <T> MutableList<T>.removeFirstOrNull(): T? = if (isEmpty()) null else removeAt(0)

fun <T> MutableCollection<in T>.addAllIterable(elements: Iterable<T>): Boolean {
    // Collections go straight to addAll. Other iterables are added one by one, and the result is
    // true if any single add changed the receiver.
    if (elements is Collection) return this.addAll(elements)
    var result = false
    for (item in elements)
        if (this.add(item))
            result = true
    return result
}

fun <T> MutableCollection<in T>.addAllArray(elements: Array<T>): Boolean {
    return this.addAll(elements.asList())
}


private inline fun <T> MutableIterable<T>.filterInPlaceIterable(shouldRemove: (T) -> Boolean, removeWhen: Boolean): Boolean {
    var changed = false
    with(iterator()) {
        while (hasNext()) {
            // An element is removed when the predicate result equals removeWhen, so removeWhen
            // true removes the matches.
            if (shouldRemove(next()) == removeWhen) {
                remove()
                changed = true
            }
        }
    }
    return changed
}

private inline fun <T> MutableList<T>.filterInPlaceList(shouldRemove: (T) -> Boolean, removeWhen: Boolean): Boolean {
    if (this is RandomAccess) {
        var writeIndex = 0
        // Kept elements shift left to writeIndex. For example, removing evens from [1,2,3,4]
        // writes 3 at index 1, ends with writeIndex 2 and leaves [1,3,3,4] before the tail is
        // dropped.
        for (readIndex in 0..lastIndex) {
            val element = get(readIndex)
            if (shouldRemove(element) != removeWhen) {
                // If actually removing, the list only needs to be written to if elements have been removed
                if (writeIndex != readIndex)
                    set(writeIndex, element)

                writeIndex++
            }
        }

        // Drop the leftover tail, starting from the back
        if (writeIndex < size) {
            // Removing from the last index down means no element moves during the tail removal; in
            // the example, indices 3 then 2 go, leaving [1,3].
            for (removeIndex in lastIndex downTo writeIndex) {
                removeAt(removeIndex)
            }
            return true
        }
        return false
    } else // non-random-access lists are filtered through their iterator
        return filterInPlaceIterable(shouldRemove, removeWhen)
}

fun <T> MutableIterable<T>.removeAllIterable(removeWhen: (value: T) -> Boolean)
        = filterInPlaceIterable(removeWhen, true)

fun <T> MutableList<T>.removeAllList(removeWhen: (value: T) -> Boolean)
        = filterInPlaceList(removeWhen, true)
