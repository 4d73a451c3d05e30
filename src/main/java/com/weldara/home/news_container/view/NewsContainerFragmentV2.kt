/*
 * Hosts a ViewPager2 of category pages under a TabLayout. It observes the activity-scoped
 * FeedViewModel for feed results, pending tab requests and tab colors. Each non-loading result
 * with at least one category rebuilds the adapter, the tabs and the page callback from that one
 * list. Tab taps and scrolls become events on the fragment-scoped NewsContainerViewModel, and page
 * selections are tracked as analytics screens. Everything tied to the view is released in
 * onDestroyView.
 */
package com.weldara.home.news_container.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.weldara.core.navigation.NavigationActions
import com.weldara.home.home.model.Category

import dagger.android.support.DaggerFragment

import javax.inject.Inject

import unnamed.CategoryPageCallback
import unnamed.CategoryPageListener
import unnamed.CategoryPagerAdapter
import unnamed.CategoryScrolled
import unnamed.CategoryTapped
import com.weldara.home.news_container.FeedResult
import com.weldara.home.news_container.FeedViewModel
import unnamed.HuubAnalytics
import unnamed.NewsContainerFragmentBinding
import unnamed.NewsContainerViewModel
import unnamed.TabColors
import unnamed.ViewModelFactory

/**
 * Dagger injection fills viewModelFactory before the view is created, which both lazy view-model
 * delegates need on first access.
 */
@Suppress("DEPRECATION")
class NewsContainerFragmentV2 : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var huubAnalytics: HuubAnalytics

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: NewsContainerFragmentBinding? = null

    /**
     * Kept so a pager rebuild can unregister the previous callback instead of stacking listeners
     * on the same ViewPager2.
     */
    private var pageChangeCallback: CategoryPageCallback? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    private val binding
        get() = _binding!!

    /**
     * Activity scope: shared with other fragments of the same activity and outlives this
     * fragment's view.
     */
    private val feedViewModel: FeedViewModel by activityViewModels(
        factoryProducer = { viewModelFactory }
    )

    private val containerViewModel: NewsContainerViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelFactory }
    )

    /**
     * Indexes straight into the captured list, which setupPager also gives the adapter, so
     * positions match pages. The feed id is always "headlines".
     */
    private fun createPageChangeCallback(
        categories: List<Category>
    ) = CategoryPageCallback(
        object : CategoryPageListener {

            override fun onCategoryTapped(index: Int) {
                val category = categories[index]

                containerViewModel.submit(
                    CategoryTapped(
                        index = index,
                        categoryName = category.name,
                        feedId = "headlines"
                    )
                )
            }

            override fun onCategoryScrolled(index: Int) {
                val category = categories[index]

                containerViewModel.submit(
                    CategoryScrolled(
                        index = index,
                        categoryName = category.name,
                        feedId = "headlines"
                    )
                )
            }

            // The screen name is "feed:" plus the category id, e.g. id 7 gives "feed:7".
            override fun onPageSelected(index: Int) {
                huubAnalytics.trackScreen(
                    requireActivity(),
                    "feed:${categories[index].id}"
                )
            }
        }
    )

    /**
     * Arguments persist with the fragment, so every recreated view triggers another reload while
     * the action is present.
     */
    private fun handleReloadArgument() {
        if (arguments?.get("action") == NavigationActions.RELOAD) {
            feedViewModel.reload()
        }
    }

    private fun bindLifecycle() {
        // Lets binding expressions observe LiveData only while the view is alive;
        // executePendingBindings applies them immediately instead of on the next frame.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.executePendingBindings()
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner so they stop at onDestroyView and never touch a
        // cleared binding. Re-observing delivers the current value again.
        feedViewModel.feedResult.observe(viewLifecycleOwner) { result ->
            onFeedResult(result)
        }

        feedViewModel.selectedTab.observe(viewLifecycleOwner) { position ->
            onPageRequested(position)
        }

        feedViewModel.tabColors.observe(viewLifecycleOwner) { colors ->
            applyTabColors(colors)
        }
    }

    /**
     * The result stays in the view model once it is handled (clearResult keeps it), so a recreated
     * view builds its pager again from the categories already loaded.
     */
    private fun onFeedResult(result: FeedResult) {
        // A loading result leaves the existing pager and tabs as they are.
        if (result.isLoading) {
            return
        }

        feedViewModel.clearResult()

        // An empty category list also keeps the previous pager rather than clearing it.
        if (result.data.categories.isNotEmpty()) {
            setupPager(
                binding = binding,
                categories = result.data.categories
            )
        }
    }

    /**
     * Null means no pending request. Resetting to null after the jump keeps a recreated view from
     * jumping to the same tab again.
     */
    private fun onPageRequested(position: Int?) {
        if (position != null) {
            binding.viewPager.setCurrentItem(position)
            feedViewModel.setSelectedTab(null)
        }
    }

    /**
     * Null colors keep the current tab styling.
     */
    private fun applyTabColors(colors: TabColors?) {
        if (colors != null) {
            binding.tabLayout.setBackgroundColor(
                colors.palette.background
            )

            binding.tabLayout.setTabTextColors(
                colors.palette.normal,
                colors.palette.selected
            )
        }
    }

    private fun setupPager(
        binding: NewsContainerFragmentBinding,
        categories: List<Category>
    ) {
        // Clears tabs from any earlier rebuild before the mediator adds new ones.
        binding.tabLayout.removeAllTabs()
        // The default limit creates no extra offscreen pages and leaves caching to RecyclerView.
        binding.viewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

        // Page fragments live in childFragmentManager, bounded by the view lifecycle, so they go
        // away with this view.
        binding.viewPager.adapter = CategoryPagerAdapter(
            fragmentManager = childFragmentManager,
            categories = categories,
            lifecycle = viewLifecycleOwner.lifecycle
        )

        // The mediator builds tabs for the current adapter, with no automatic refresh and no
        // smooth scroll on tab clicks; the one of an earlier rebuild is detached first.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            false,
            false
        ) { tab, position ->
            configureTab(categories, tab, position)
        }.also { it.attach() }

        // Unregisters the callback of the last rebuild, whose category list may no longer match
        // the adapter.
        pageChangeCallback?.let { callback ->
            binding.viewPager.unregisterOnPageChangeCallback(callback)
        }

        pageChangeCallback = createPageChangeCallback(categories).also { callback ->
            binding.viewPager.registerOnPageChangeCallback(callback)
        }
    }

    /**
     * The tab id is the category id, so a tab can be looked up by category.
     */
    private fun configureTab(
        categories: List<Category>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        tab.text = categories[position].name
        tab.setId(categories[position].id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = NewsContainerFragmentBinding.inflate(
            inflater,
            container,
            false
        )

        bindLifecycle()
        observeViewModel()
        handleReloadArgument()

        return binding.root
    }

    /**
     * Unregistering has to come before _binding is nulled, because the binding getter throws
     * afterwards.
     */
    override fun onDestroyView() {
        pageChangeCallback?.let { callback ->
            binding.viewPager.unregisterOnPageChangeCallback(callback)
        }

        pageChangeCallback = null
        tabLayoutMediator = null
        _binding = null

        super.onDestroyView()
    }
}
