package unnamed

/**
 * A value that is handled once: getContentIfNotHandled gives it the first time only, peekContent
 * always.
 */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /**
     * Later calls return null. When T is nullable, a null content looks the same as one already
     * handled.
     */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    fun peekContent(): T = content
}
