package unnamed

import androidx.annotation.ColorInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The home screen's state: home data from HomeRepository, the header banner and the theme colour. */
class HomeViewModel(
    private val homeRepository: HomeRepository,
    private val analytics: Analytics,
    private val huubPreferences: HuubPreferences,
    private val remoteConfig: RemoteConfig,
    private val categorySelection: CategorySelection,
    private val schedulers: AppSchedulers,
    private val headerViewFactory: (BannerPayload) -> HeaderViewProvider?,
    @ColorInt private val themeColor: Int
) : ViewModel() {

    private val _uiState = MutableLiveData<HomeUiState>()
    val uiState: LiveData<HomeUiState> get() = _uiState

    private val _themeState = MutableLiveData<ThemeState.Data?>()
    val themeState: LiveData<ThemeState.Data?> get() = _themeState

    private val _header = MutableLiveData<HeaderViewProvider>()
    val header: LiveData<HeaderViewProvider> get() = _header

    private val disposables = CompositeDisposable()
    private var homeDataLoad: Disposable? = null
    private var pendingTabId: Int? = null
    private var started = false

    /** Loads once per view model, so a recreated screen keeps the state it had. */
    fun start() {
        if (started) return
        started = true
        // Set before the load, so the toolbar has its colour while home data loads.
        _themeState.value = ThemeState.Data(ThemeState.Colors(themeColor))
        load()
    }

    /**
     * Starts over even during a load; load disposes the running one first.
     */
    fun retry() = load()

    fun onResume() {
        // Each resume adds a subscription. Errors are ignored, and a missing ad view keeps the
        // last header.
        disposables.add(
            homeRepository.loadBanner()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe({ payload -> headerViewFactory(payload)?.let { _header.value = it } }, { })
        )
    }

    private fun load() {
        // Disposing the earlier load keeps its late result from overwriting the new one.
        homeDataLoad?.dispose()
        homeDataLoad = homeRepository.observeHomeData(Unit)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe(::onHomeData) { onHomeData(Resource.Error(it)) }
            .also { disposables.add(it) }
    }

    private fun onHomeData(resource: Resource<HomeData>) {
        // The links are read again on each result, so a retry picks up changed values.
        val config = HomeUiState.Config(
            bottomNav = null,
            policyUrl = remoteConfig.getString(RemoteConfig.PRIVACY_POLICY_LINK),
            termsUrl = remoteConfig.getString(RemoteConfig.TERMS_LINK)
        )
        // A failed load shows no topics and no bottom bar, only the links and the error flag.
        _uiState.value = if (resource is Resource.Success) {
            HomeUiState(
                config = config.copy(bottomNav = resource.data.bottomNavBar),
                showOnboarding = !huubPreferences.get(ONBOARDING_HANDLED, false),
                topics = resource.data.categories.map { it.name }
            )
        } else {
            HomeUiState(config = config, showError = true)
        }
    }

    /** The onboarding is shown once: after this it is not shown again. */
    fun onOnboardingHandled() {
        huubPreferences.put(ONBOARDING_HANDLED, true)
    }

    fun getPendingTabId(): Int? = pendingTabId

    fun setPendingTabId(id: Int?) {
        pendingTabId = id
        // Only a bottom bar still to be built opens the tab again, in news tabs made after the ones shown now.
        categorySelection.tabPending = id != null && _uiState.value?.config?.bottomNav == null
    }

    fun selectCategory(category: String) = categorySelection.select(category)

    fun trackEvent(event: AnalyticsEvent) = analytics.logEvent(event)

    /** The toolbar takes [color] once the app bar is fully collapsed, and the theme colour otherwise. */
    fun onAppBarOffsetChanged(totalScrollRange: Int, verticalOffset: Int, @ColorInt color: Int) {
        // verticalOffset runs from 0 (expanded) down to minus the range, e.g. range 200 and offset
        // -200 is collapsed. A range of 0 never counts.
        val collapsed = totalScrollRange > 0 && -verticalOffset >= totalScrollRange
        val state = ThemeState.Data(ThemeState.Colors(if (collapsed) color else themeColor))
        // Offset callbacks come often, so only a change of colour is posted.
        if (state != _themeState.value) _themeState.value = state
    }

    /**
     * Disposes the banner and home data subscriptions.
     */
    override fun onCleared() = disposables.dispose()

    companion object {
        val ONBOARDING_HANDLED = PreferenceKey<Boolean>("onboarding_handled")
    }
}
