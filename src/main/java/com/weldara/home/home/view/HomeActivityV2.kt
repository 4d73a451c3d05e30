/*
 * Runs the home screen: it hosts a navigation graph and builds the bottom navigation bar, toolbar,
 * header, onboarding and error screen from a view model. onCreate sets the theme, inflates the
 * binding, wires the toolbar and the NavController, starts the view model, subscribes to its
 * LiveData and then handles the launching intent. Each uiState emission can rebuild the bottom
 * bar, show onboarding, open the error fragment and show policy links. themeState colors the
 * status bar and toolbar, and header swaps the header view. A tab requested by an intent is kept
 * as a pending tab id in the view model and applied once a matching bottom bar item is built.
 */
package com.weldara.home.home.view

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.onNavDestinationSelected
import androidx.work.WorkManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.weldara.home.R
import com.weldara.notifications.model.NotificationDataModel
import com.weldara.topics.view.TopicsFragment
import dagger.android.support.DaggerAppCompatActivity
import java.util.Locale
import javax.inject.Inject
import kotlin.math.min
import unnamed.BottomNavBarMapper
import unnamed.BottomNavEventCreator
import unnamed.BottomNavItem
import unnamed.BlueBarState
import unnamed.DotInTitle
import unnamed.DialogHelper
import unnamed.FlavorUtils
import unnamed.HeaderViewProvider
import unnamed.HomeEventListener
import unnamed.HomeUiState
import unnamed.HomeViewModel
import unnamed.HomeViewModelFactory
import unnamed.HuubAnalytics
import unnamed.HuubPreferences
import unnamed.NavRoute
import unnamed.NewsNavigator
import unnamed.NotificationsTracker
import unnamed.OnboardDismissAnalyticsEvent
import unnamed.OnboardShowAnalyticsEvent
import unnamed.OnboardSkipAnalyticsEvent
import unnamed.RemoteConfig
import unnamed.ThemeState
import unnamed.TabItemMapper
import unnamed.TopicTitleAnalyticsEvent
import unnamed.WorkCanceller
import unnamed.EventLogger
import unnamed.ActivityHomeV2Binding
import unnamed.internalRoute
import unnamed.notificationActionKey
import unnamed.policyShownKey

/**
 * Receives callbacks from the onboarding dialog, the topics fragment, app bar scrolling and home
 * events, and forwards most of them to the view model or the news navigator.
 */
class HomeActivityV2 :
    DaggerAppCompatActivity(),
    DialogHelper.DialogListener,
    TopicsFragment.Listener,
    AppBarLayout.OnOffsetChangedListener,
    HomeEventListener {

    /**
     * Holds a value only between onCreate and onDestroy, so binding throws if it is read outside
     * that span.
     */
    private var _binding: ActivityHomeV2Binding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var bottomNavBarMapper: BottomNavBarMapper

    private lateinit var navController: NavController

    @Inject
    lateinit var dotInTitle: DotInTitle

    /**
     * Created in onCreate rather than injected, and fed the full item list on each bottom bar
     * rebuild so it can name the selected tab and build its analytics event.
     */
    private lateinit var bottomNavEventCreator: BottomNavEventCreator

    @Inject
    lateinit var flavorUtils: FlavorUtils

    @Inject
    lateinit var huubAnalytics: HuubAnalytics

    @Inject
    lateinit var huubPreferences: HuubPreferences

    @Inject
    lateinit var newsNavigator: NewsNavigator

    @Inject
    lateinit var notificationsTracker: NotificationsTracker

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var viewModelFactory: HomeViewModelFactory

    /**
     * Created lazily with the injected factory; DaggerAppCompatActivity injects during onCreate,
     * before the first access here.
     */
    private val viewModel: HomeViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var workManager: WorkManager

    /** Const values */
    companion object {
        /**
         * Intent extra keys: a deep link URL read in handleIntent, a tab name mapped to a bottom
         * bar item, and a category passed to the view model.
         */
        private const val DEEP_LINK_URL = "com.weldara.base.screens.webview.fragment.DEEP_LINK_URL"
        const val TAB = "com.weldara.home.home.view.TAB"
        const val SELECTED_CATEGORY = "com.weldara.home.home.view.SELECTED_CATEGORY"
        /**
         * The request code and result code that onActivityResult must both match before it reloads
         * the navigator.
         */
        private const val ACCESS_MOBILE_SETTINGS = 31416
        private const val ACCESS_MOBILE_SETTINGS_RESULT = 1
    }

    // Creates a context with English locale
    private val englishContext: Context by lazy {
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(Locale.ENGLISH)
        createConfigurationContext(configuration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that every view inflated afterwards uses this theme.
        setTheme(R.style.NewsAppTheme)
        super.onCreate(savedInstanceState)
        bottomNavEventCreator = BottomNavEventCreator(this)
        _binding = ActivityHomeV2Binding.inflate(layoutInflater).apply {
            setContentView(root)
            // Lets data binding expressions in the layout observe LiveData for this activity's
            // lifecycle.
            lifecycleOwner = this@HomeActivityV2
        }
        setupToolbar()
        setupNavigation()
        viewModel.start()
        observeViewModel()
        // Runs last, so a pending tab id stored here can be picked up when uiState later builds
        // the bottom bar.
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view references after destruction; any later binding access throws.
        _binding = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        newsNavigator.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Slides the bottom bar back into view on every resume, in case scrolling had hidden it.
        setupBottomNavBehavior()
        remoteConfig.fetch()
        // Gives the navigator the controller again on every resume; onPause tells the navigator to
        // pause.
        newsNavigator.setNavController(navController)
        viewModel.onResume()
    }

    override fun onStop() {
        // Stops the two named timing events when the screen is no longer visible.
        EventLogger.cancel("c_from_open_to_visible_item")
        EventLogger.cancel("c_from_open_to_visible_item_first_run")
        super.onStop()
    }

    /**
     * Runs the callback that the onboarding dialog supplied when it set its listeners.
     */
    private fun onDoneClick(doneCallback: () -> Unit, view: View) {
        doneCallback.invoke()
    }

    /**
     * Rebuilds the menu from scratch on each call, adding at most maxItemCount items. For example,
     * with 7 items and a maximum of 5, only the first 5 get menu entries, while the event creator
     * still receives all 7.
     */
    private fun buildBottomNavigation(items: List<BottomNavItem>) {
        binding.bottomNavigationView.menu.clear()
        val itemCount = min(items.size, binding.bottomNavigationView.maxItemCount)
        bottomNavEventCreator.setItems(items)
        for (index in 0 until itemCount) {
            val menuItem = binding.bottomNavigationView.menu.add(
                /* groupId = */0,
                items[index].itemId,
                /* order = */0,
                getString(items[index].titleRes)
            )

            menuItem.apply {
                setIcon(items[index].icon)
                setShowAsAction(items[index].showAsAction)
                // The result of handleBottomNavClick tells the menu whether this item's click was
                // consumed.
                setOnMenuItemClickListener { item ->
                    handleBottomNavClick(items, index, item)
                }
            }
            // The pending tab id is checked after each item is added. The first matching item gets
            // selected and the pending id is cleared, so a tab request is applied only once.
            val itemId = viewModel.getPendingTabId()
            if (itemId != null && itemId.toInt() == items[index].itemId) {
                binding.bottomNavigationView.selectedItemId = itemId.toInt()
                viewModel.setPendingTabId(null)
            }
        }
    }

    /**
     * A null category is ignored; otherwise the view model decides what selecting it means.
     */
    fun selectCategory(category: String?) {
        category?.let { viewModel.selectCategory(it) }
    }

    private fun applyPolicyLinks(state: HomeUiState) {
        // The policy and terms view is set up and shown on every uiState emission until the stored
        // flag becomes true; the flag reads as false when it is missing.
        if (
            !huubPreferences.get(
                HuubPreferences.Keys.policyShownKey(),
                false
            )
        ) {
            binding.policyAndTermsView.apply {
                setupPolicyAndTermsLink(
                    state.config.policyUrl,
                    state.config.termsUrl
                )
                show()
            }
        }
    }

    private fun observeViewModel() {
        // All three observers are bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.uiState.observe(this) { state ->
            handleUiState(state)
        }

        viewModel.themeState.observe(this) { state ->
            applyStatusBarColor(state)
        }

        viewModel.header.observe(this) { data ->
            showHeaderView(data)
        }
    }

    private fun handleUiState(state: HomeUiState) {
        // Nothing about the bottom bar changes until the config contains bottom nav data; at that
        // point the progress bar is hidden and the bar is built and shown.
        state.config.bottomNav?.let { data ->
            binding.progressBar.visibility = View.GONE
            binding.bottomNavigationView.labelVisibilityMode = data.labelVisibilityMode
            buildBottomNavigation(data.items)
            setupSettingsIcon(data.items)
            binding.bottomNavigationView.visibility = View.VISIBLE
        }
        if (state.showOnboarding) {
            DialogHelper.show(this)
            // Tells the view model right after the dialog is shown, so it knows the onboarding has
            // been handled.
            viewModel.onOnboardingHandled()
        }

        // On error, the progress bar is hidden and the error fragment is shown on top of the
        // current destination, unless it is already shown.
        if (state.showError) {
            binding.progressBar.visibility = View.GONE
            findNavController().run { if (currentDestination?.id != R.id.errorFragment) navigate(R.id.errorFragment) }
        }

        applyPolicyLinks(state)
    }

    private fun applyStatusBarColor(themeState: ThemeState.Data?) {
        // Null theme data leaves the colors unchanged; otherwise the same color is used for the
        // status bar and the toolbar background.
        themeState?.let { data ->
            window.statusBarColor = data.colors.statusBarColor
            binding.appBar.toolbarLayout.toolbar.setBackgroundColor(data.colors.statusBarColor)
        }
    }

    private fun showHeaderView(headerViewProvider: HeaderViewProvider) {
        val layout = binding.header.headerContainer
        // The container holds at most the one header view, because earlier views are removed
        // before the new one is added.
        layout.removeAllViews()
        layout.addView(headerViewProvider.view)
    }

    private fun setupToolbar() {
        // A layout without the dot view is tolerated by the safe call; the dot is shown only while
        // dotInTitle is enabled.
        findViewById<ImageView>(R.id.dot)?.visibility = if (dotInTitle.isEnabled()) View.VISIBLE else View.GONE
        setSupportActionBar(binding.appBar.toolbarLayout.toolbar)
        // Registers this activity so that onOffsetChanged receives app bar scroll offsets.
        binding.appBar.appBarLayout.addOnOffsetChangedListener(this)
    }

    private fun findNavController(): NavController {
        // The cast throws if no fragment with this id exists or if it is not a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return navHostFragment.navController
    }

    private fun setupNavigation() {
        navController = findNavController()

        // NavigationUI checks the bottom bar item whose id matches each new destination.
        NavigationUI.setupWithNavController(binding.bottomNavigationView, navController)

        navController.addOnDestinationChangedListener { controller, destination, _ ->
            controller.apply {
                onDestinationChanged(this, destination)
            }
        }
    }

    private fun onDestinationChanged(navController: NavController, destination: NavDestination) {
        // In logo flavors the logo replaces the title panel on every destination; in other flavors
        // the title shows the destination's label.
        if (flavorUtils.showsAppLogo()) {
            findViewById<View>(R.id.homeToolBarPanel).visibility = View.GONE
            findViewById<View>(R.id.appLogoLayout).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.toolbarTitle).text = destination.label
            findViewById<View>(R.id.homeToolBarPanel).visibility = View.VISIBLE
            findViewById<View>(R.id.appLogoLayout).visibility = View.GONE
        }
    }

    private fun setupSettingsIcon(items: List<BottomNavItem>) {
        // The settings icon is shown only when some item uses the settings string as its title.
        // Nothing here hides it again when a later rebuild drops that item.
        if (items.any { item -> item.titleRes == R.string.settings }) {
            binding.root.findViewById<ImageView>(R.id.settingsIcon)?.apply {
                visibility = View.VISIBLE
                setOnClickListener { onSettingsClick(it) }
            }
        }
    }

    private fun onSettingsClick(view: View) {
        newsNavigator.openSettings()
    }

    /**
     * Control bottom navigation menu
     */
    private fun setupBottomNavBehavior() {
        val bottomNavigationView = binding.bottomNavigationViewContainer
        val layoutParams = bottomNavigationView.layoutParams
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            // The cast throws if the container's behavior is missing or is of another type.
            val behavior = layoutParams.behavior as HideBottomViewOnScrollBehavior<in LinearLayout>

            behavior.slideUp(bottomNavigationView)
        }
    }

    override fun onOffsetChanged(
        appBarLayout: AppBarLayout?,
        offset: Int
    ) {
        // A null layout is skipped. The offset is 0 when the bar is fully expanded and reaches
        // -totalScrollRange when it is collapsed, so a range of 200 with an offset of -100 means
        // half collapsed.
        appBarLayout?.let {
            viewModel.onAppBarOffsetChanged(
                totalScrollRange = appBarLayout.totalScrollRange,
                verticalOffset = offset,
                color = ContextCompat.getColor(applicationContext, R.color.collapsing_toolbar_color),
            )
        }
    }

    private fun trackTab(name: String) {
        huubAnalytics.trackTab(
            this,
            name
        )
    }

    private fun handleIntent(intent: Intent?) {
        // The tab name is tracked in lowercase before it is mapped, so "Home" is tracked as
        // "home", and even unknown names are tracked. An unknown name maps to null and leaves
        // tabId null.
        val tabId = intent?.getStringExtra(TAB)
            ?.also { tab -> trackTab(tab.lowercase(Locale.ROOT)) }
            ?.let { tab -> TabItemMapper.fromName(tab) }
            ?.itemId
        // With a tab id, the id is stored as pending. If the intent has no deep link URL, the
        // activity navigates straight to the tab destination. If it has one, the value of the
        // chosen branch decides: only a null result also triggers that direct navigation.
        if (intent != null) tabId?.let { id ->
            viewModel.setPendingTabId(id)
            if (intent.getStringExtra(DEEP_LINK_URL)?.let {
                val source = intent.getStringExtra("source") ?: ""
                newsNavigator.setNavController(findNavController())

                when {
                    intent.getBooleanExtra("is_sticky_notification", /* defaultValue= */false) -> {
                        // Because of toString, a missing category extra is passed as the text
                        // "null".
                        newsNavigator.openDeepLink(it, (intent.getStringExtra(SELECTED_CATEGORY) as String?).toString(), source)
                        WorkCanceller.cancelWork(workManager) // Cancel work when using a sticky notification
                    }
                    intent.getBooleanExtra("is_notification_action", /* defaultValue= */false) -> {
                        // Clears the notification action flag before the open is tracked and the
                        // deep link is followed.
                        HuubPreferences.getInstance().put(
                            HuubPreferences.Keys.notificationActionKey(),
                            false
                        )
                        val data = intent.getParcelableExtra<NotificationDataModel>("notification_data")
                        // Opens are tracked only when the notification data extra is present.
                        data?.let { notificationsTracker.trackOpened(it) }

                        newsNavigator.openDeepLink(it, (intent.getStringExtra(SELECTED_CATEGORY) as String?).toString(), source)
                    }
                    else -> newsNavigator.navigate(it, id)
                }
            } == null
            ) findNavController().navigate(id)
        }
        // Applied to every intent, including intents without a tab extra.
        selectCategory(intent?.getStringExtra(SELECTED_CATEGORY))
    }

    /**
     * Expand top app bar
     */
    private fun expandAppBar() {
        binding.appBar.appBarLayout.setExpanded(/* expanded = */ true, /* animate = */ true)
    }

    /**
     * Handles click on bottom navigation item
     * @param items: bottom navigation items
     * @param index: index of selected item
     * @param item: clicked item
     */
    private fun handleBottomNavClick(items: List<BottomNavItem>, index: Int, item: MenuItem): Boolean {
        // Expanding first means the newly chosen tab starts with the toolbar fully visible.
        expandAppBar()
        bottomNavEventCreator.onItemSelected(item)
        trackTab(bottomNavEventCreator.tabName())
        viewModel.trackEvent(bottomNavEventCreator.createEvent())
        val route = items[index].route
        // Internal routes navigate through the NavController, using the menu item id as the
        // destination id; all other routes go through the news navigator.
        return if (route == NavRoute.internalRoute()) {
            item.onNavDestinationSelected(navController)
        } else {
            newsNavigator.navigate(route, items[index].itemId)
        }
    }

    override fun onOnboardingShown() {
        viewModel.trackEvent(OnboardShowAnalyticsEvent())
    }

    override fun clearOnboardingDoneListener() {
        binding.onboarding.doneButton.setOnClickListener(null)
    }

    override fun setOnboardingListeners(doneCallback: () -> Unit, skipCallback: () -> Unit) {
        // Only the done button gets a listener here; clearOnboardingDoneListener removes it.
        binding.onboarding.doneButton.setOnClickListener {
            onDoneClick(doneCallback, it)
        }
    }

    override fun onOnboardingDismissed() {
        viewModel.trackEvent(OnboardDismissAnalyticsEvent())
    }

    override fun onOnboardingSkipped() {
        viewModel.onOnboardingHandled()
        viewModel.trackEvent(OnboardSkipAnalyticsEvent())
    }

    override fun onTopicSelected(title: String) {
        // Choosing a topic also counts as handling the onboarding, before navigation and tracking.
        viewModel.onOnboardingHandled()
        newsNavigator.onTopicSelected(this)
        viewModel.trackEvent(TopicTitleAnalyticsEvent(title))
    }

    override fun onReloadRequested() {
        newsNavigator.reload()
    }

    override fun onRetry() {
        viewModel.retry()
    }

    override fun onDialogDismissed(dismissed: Boolean) {
    }

    /**
     * Returns the English text of a string resource
     * @param resId: Resource id
     */
    fun getLocalizedString(@StringRes resId: Int): String = englishContext.getString(resId)

    override fun onBlueBarStateChanged(blueBarState: BlueBarState) {
        // Binds a copy that keeps the message and passes false as the copy's second argument.
        binding.setBlueBarState(blueBarState.copy(blueBarState.message, false))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Other request or result codes are ignored. On a match the navigator gets the
            // controller again before it reloads.
            requestCode == ACCESS_MOBILE_SETTINGS && resultCode == ACCESS_MOBILE_SETTINGS_RESULT -> {
                newsNavigator.setNavController(navController)
                newsNavigator.reload()
            }
        }
    }
}
