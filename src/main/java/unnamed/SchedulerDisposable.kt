package unnamed

import io.reactivex.disposables.Disposable
import kotlinx.coroutines.DisposableHandle

/**
 * Lets an Rx Disposable serve as a coroutine DisposableHandle.
 */
class SchedulerDisposable(private val disposable: Disposable) : DisposableHandle {
    override fun dispose() {
        disposable.dispose()
    }
}
