/*
 * View contract that adds message display, loading and refresh toggles, and Rx streams of retry
 * and click events.
 */
package unnamed

import io.reactivex.Observable

interface StatefulView: BaseView {
    fun showMessage(title: String, body: String)
    fun turnOffLoading()
    fun turnOnLoading()
    fun retry(): Observable<Int>
    fun retryEvents(): Observable<RetryEvent>
    fun click(): Observable<Unit>
    fun setRefreshing(refreshing: Boolean)
}
