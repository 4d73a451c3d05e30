/*
 * Shows the list of horoscope signs and turns user input into streams a presenter can observe.
 * Sign taps and retry clicks are pushed into relays and exposed as Observables, while the
 * presenter drives the loading, error and content states through the view methods. The shimmer
 * placeholder and the retry container are toggled by separate calls, so the caller decides their
 * order.
 */
package com.weldara.base.presentation.screens.horoscope.fragment

import android.view.View
import com.weldara.base.presentation.screens.base.fragment.HuubAbsFragment
import com.weldara.impala.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_horoscope_signs_list.*
import unnamed.HoroscopeAdapter
import unnamed.HoroscopeSign
import unnamed.HoroscopeSignsPresenter
import unnamed.HoroscopeSignsView
import com.jakewharton.rxrelay2.PublishRelay

class HoroscopeSignsFragment :
    HuubAbsFragment<HoroscopeSignsPresenter, HoroscopeSignsView>(),
    HoroscopeSignsView {
    /**
     * Relays never terminate, so no error or completion can end these streams; each value reaches
     * only the subscribers present when it is accepted.
     */
    private val signSubject: PublishRelay<HoroscopeSign> = PublishRelay.create()
    private val retrySubject: PublishRelay<Unit> = PublishRelay.create()

    companion object {}

    override fun getLayoutResId(): Int = R.layout.fragment_horoscope_signs_list

    override fun signSelections(): Observable<HoroscopeSign> = signSubject

    override fun retryClicks(): Observable<Unit> = retrySubject

    override fun showError() {
        // The retry callback only forwards the click into retrySubject; reloading is left to
        // whoever subscribes to retryClicks.
        retryContentRoot.showRetry { retrySubject.accept(Unit) }
    }

    override fun showContent() {
        retryContentRoot.showContent()
    }

    override fun showLoading() {
        shimmerContainer.apply {
            visibility = View.VISIBLE
            startShimmer()
        }
    }

    override fun hideLoading() {
        shimmerContainer.apply {
            visibility = View.GONE
            stopShimmer()
        }
    }

    override fun showSigns(signs: List<HoroscopeSign>) {
        // Each call replaces the adapter and the whole list; the item callback feeds the chosen
        // sign into signSubject.
        recyclerView.adapter = HoroscopeAdapter(signs) {
            signSubject.accept(it)
        }
    }

    override fun onPerformAction(actions: Array<HuubAbsFragment.Action>) {
    }

    override fun onPresenterStartUp() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the base teardown, the presenter is told to clean up; the ?. skips this when no
        // presenter is attached.
        getPresenter()?.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
