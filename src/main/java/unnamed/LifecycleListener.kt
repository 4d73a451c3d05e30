/*
 * Callback contract for objects that react to start and stop events.
 */
package unnamed

interface LifecycleListener {
    fun onStart()
    fun onStop()
}
