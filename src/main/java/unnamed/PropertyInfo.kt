package unnamed

import kotlin.reflect.KCallable
import kotlin.reflect.KFunction

/**
 * isConst and isLateinit apply only to properties, which is why they are not on KCallable.
 */
interface PropertyInfo<out V : Any?> : KCallable<V> {

    interface Accessor<out V : Any?> : KFunction<V>

    val isConst: Boolean
    val isLateinit: Boolean
}
