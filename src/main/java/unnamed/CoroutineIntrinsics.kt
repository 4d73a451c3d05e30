/*
 * Exposes the coroutine-suspended marker to Java callers as a static method.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

object CoroutineIntrinsics {
    @JvmStatic
    fun getCoroutineSuspended(): Any = COROUTINE_SUSPENDED
}
