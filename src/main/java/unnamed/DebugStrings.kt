/*
 * Debug helpers that build readable strings for objects and continuations, tagging them with an
 * identity hash so distinct instances can be told apart.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * Returns the simple name of this object's class.
 */
internal fun Any.getSimpleClassName(): String = this::class.java.simpleName

/**
 * Hex form of the identity hash, which ignores any overridden hashCode.
 */
internal fun Any.identityHashString(): String {
    return Integer.toHexString(System.identityHashCode(this))
}

internal fun Continuation<*>.toStringSafe(): String {
    // If the continuation's own toString throws, the class name is used instead.
    return when (this) {
        is DispatchedContinuation<*> -> this.toString()
        else -> try {
            "$this@${this.identityHashString()}"
        } catch (e: Throwable) {
            this::class.java.name + '@' + this.identityHashString()
        }
    }
}
