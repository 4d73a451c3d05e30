package unnamed

import android.content.Context
import androidx.loader.content.Loader
import com.weldara.base.presentation.screens.base.presenter.BasePresenter

/**
 * Hands a screen its presenter through the LoaderManager, so that the presenter outlives
 * configuration changes; it is destroyed with the loader.
 */
class PresenterLoader<T>(context: Context, private val presenter: T) : Loader<T>(context) {

    /**
     * Delivers the same presenter on every start, so a recreated screen gets the one it had.
     */
    override fun onStartLoading() {
        deliverResult(presenter)
    }

    /**
     * Only a BasePresenter is destroyed.
     */
    override fun onReset() {
        (presenter as? BasePresenter<*>)?.onDestroy()
    }
}
