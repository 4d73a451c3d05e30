/*
 * What the signs screen gives its presenter: selection and retry streams, and display calls.
 */
package unnamed

import io.reactivex.Observable

interface HoroscopeSignsView {
    fun signSelections(): Observable<HoroscopeSign>
    fun retryClicks(): Observable<Unit>
    fun showError()
    fun showContent()
    fun showLoading()
    fun hideLoading()
    fun showSigns(signs: List<HoroscopeSign>)
}
