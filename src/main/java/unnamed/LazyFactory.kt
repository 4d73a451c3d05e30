/*
 * Wraps Kotlin's lazy builders; create and lazyOf both use lazy's default synchronized mode.
 */
package unnamed

object LazyFactory {
    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = lazyOf(initializer)

    fun <T> lazyOf(initializer: () -> T): Lazy<T> = lazy(initializer)
    /**
     * Each mode maps to the same mode of lazy, and the when lists all three enum cases.
     */
    fun <T> lazyWithMode(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = when(mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
        LazyThreadSafetyMode.PUBLICATION -> lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
        LazyThreadSafetyMode.NONE -> lazy(LazyThreadSafetyMode.NONE, initializer)
    }
}
