/*
 * A subclass of AbstractBuffer whose four buffer-state flags all report true at once, full and
 * empty alike. Its subclasses cannot override these flags.
 */
package unnamed

internal open class PermissiveBuffer<E> constructor(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractBuffer<E>(onUndeliveredElement) {
    final override val isBufferAlwaysFull: Boolean
        get() {
            return true
        }

    final override val isBufferAlwaysEmpty: Boolean
        get() {
            return true
        }

    final override val isBufferFull: Boolean
        get() {
            return true
        }

    final override val isBufferEmpty: Boolean
        get() {
            return true
        }

}
