/*
 * Adds observeOnce: the observer removes itself before forwarding the first value it gets, so the
 * callback runs once.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeOnce(
    owner: LifecycleOwner,
    observer: (T) -> Unit
) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            removeObserver(this)
            observer(value)
        }
    })
}
