package unnamed

/**
 * Elements handed from senders to receivers; subclasses tell whether the buffer is full or empty.
 * An element that a full buffer refuses goes to [onUndeliveredElement].
 */
internal abstract class AbstractBuffer<E>(private val onUndeliveredElement: ((E) -> Unit)?) {
    protected abstract val isBufferAlwaysFull: Boolean
    protected abstract val isBufferAlwaysEmpty: Boolean
    protected abstract val isBufferFull: Boolean
    protected abstract val isBufferEmpty: Boolean

    private val elements = ArrayDeque<E>()

    /**
     * A refused element goes to onUndeliveredElement and offer returns false; an accepted one
     * queues at the tail.
     */
    fun offer(element: E): Boolean {
        if (isBufferAlwaysFull || isBufferFull) {
            onUndeliveredElement?.invoke(element)
            return false
        }
        elements.addLast(element)
        return true
    }

    /**
     * Oldest first; null when empty.
     */
    fun poll(): E? = if (isBufferAlwaysEmpty || isBufferEmpty) null else elements.removeFirstOrNull()
}
