/*
 * Presenter for the horoscope sign list. When a view attaches, one subscription turns sign
 * selections into detail pages. Another turns an initial tick and each retry click into a load
 * from HoroscopeSignsRepository. Both are held in the base presenter's disposables.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.weldara.base.presentation.screens.base.presenter.BasePresenter
import com.weldara.base.presentation.screens.horoscope.activity.HoroscopeDetailActivity
import com.weldara.base.presentation.screens.webview.activity.BaseWebViewActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

interface HoroscopeSignsPresenter {
    fun onDestroy()
}

/**
 * Loads the signs when the view attaches and again on each retry, showing loading, then the signs
 * or the error; a selected sign opens its page in HoroscopeDetailActivity.
 */
class HoroscopeSignsPresenterImpl @Inject constructor(
    private val context: Context,
    private val repository: HoroscopeSignsRepository
) : BasePresenter<HoroscopeSignsView>(), HoroscopeSignsPresenter {

    override fun onViewAttached(view: HoroscopeSignsView) {
        super.onViewAttached(view)
        disposables.add(view.signSelections().subscribe { openDetail(it) })
        disposables.add(
            view.retryClicks().startWith(Unit)
                .doOnNext { view.showLoading() }
                .switchMapMaybe {
                    // observeOn moves to the main thread before any view calls. switchMapMaybe
                    // drops a load still running when retry is clicked. onErrorComplete turns a
                    // failure into an empty result, so the stream stays alive for the next retry.
                    repository.signs().observeOn(AndroidSchedulers.mainThread()).toMaybe()
                        .doOnError { view.hideLoading(); view.showError() }
                        .onErrorComplete()
                }
                .subscribe { signs ->
                    view.hideLoading()
                    view.showContent()
                    view.showSigns(signs)
                }
        )
    }

    private fun openDetail(sign: HoroscopeSign) {
        // The injected context need not be an activity, and starting an activity from a context
        // that is not one requires FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(
            Intent(context, HoroscopeDetailActivity::class.java)
                .putExtra(BaseWebViewActivity.EXTRA_URL, sign.url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
