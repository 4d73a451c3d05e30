package unnamed

/**
 * isConst and isLateinit apply only to properties, which is why they are not on CallableInfo.
 */
interface PropertyInfo<out V : Any?> : CallableInfo<V> {

    interface Accessor<out V : Any?> : FunctionInfo<V>

    val isConst: Boolean
    val isLateinit: Boolean
}
