package unnamed

import com.weldara.base.presentation.screens.base.presenter.BasePresenter
import javax.inject.Inject

/** The view of a sign's page: the web view screen itself. */
interface HoroscopeDetailView

/**
 * An empty subclass: everything comes from BasePresenter, typed to HoroscopeDetailView.
 */
class HoroscopeDetailPresenter @Inject constructor() : BasePresenter<HoroscopeDetailView>()
