/*
 * Holds the pieces of the news container. CategoryPagerAdapter gives ViewPager2 one
 * NewsPageFragmentV2 per category. CategoryPageCallback sorts each selected page into swiped or
 * tapped for a CategoryPageListener, and two analytics events record those cases, which the
 * ViewModel forwards to Analytics. The file also holds the tab colours and a hand-written view
 * binding for the container layout.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.weldara.home.R
import com.weldara.home.home.model.Category
import com.weldara.home.news_page.view.NewsPageFragmentV2
import javax.inject.Inject

/** One news page per category, in the categories' order. */
class CategoryPagerAdapter(
    fragmentManager: FragmentManager,
    private val categories: List<Category>,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * The count and the fragments both index into categories, so position p shows categories[p].
     */
    override fun getItemCount() = categories.size

    /**
     * The position is passed along, so each page also knows its index.
     */
    override fun createFragment(position: Int): Fragment =
        NewsPageFragmentV2.newInstance(categories[position], position)
}

interface CategoryPageListener {
    fun onCategoryTapped(index: Int)

    fun onCategoryScrolled(index: Int)

    fun onPageSelected(index: Int)
}

/** A page reached by a swipe counts as scrolled to, any other (a tab tap, a request) as tapped. */
class CategoryPageCallback(private val listener: CategoryPageListener) : ViewPager2.OnPageChangeCallback() {

    /**
     * Set when a drag starts and cleared after each selection. It stays set until the next
     * selection, even if a drag snaps back to the same page.
     */
    private var dragging = false

    override fun onPageScrollStateChanged(state: Int) {
        // Only DRAGGING sets the flag. Settling and idle leave it, so a drag that settles on a new
        // page is still seen when that page is selected.
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) dragging = true
    }

    override fun onPageSelected(position: Int) {
        // Example: swiping from page 0 sets the flag, so onPageSelected(1) calls
        // onCategoryScrolled(1). Tapping tab 2 after that calls onCategoryTapped(2), because the
        // flag was cleared.
        if (dragging) listener.onCategoryScrolled(position) else listener.onCategoryTapped(position)
        dragging = false
        // Called for both kinds of selection, always after the tapped or scrolled call.
        listener.onPageSelected(position)
    }
}

/**
 * Uses the same three bundle keys as CategoryScrolled; only the second part of the event name
 * differs.
 */
data class CategoryTapped(val index: Int, val categoryName: String, val feedId: String) : AnalyticsEvent {
    override fun eventName() = Analytics.eventName("category", "tap")

    override fun toBundle(): Bundle = bundleOf("index" to index, "category_name" to categoryName, "feed_id" to feedId)
}

data class CategoryScrolled(val index: Int, val categoryName: String, val feedId: String) : AnalyticsEvent {
    override fun eventName() = Analytics.eventName("category", "scroll")

    override fun toBundle(): Bundle = bundleOf("index" to index, "category_name" to categoryName, "feed_id" to feedId)
}

/** Sends the tab events of the news container to analytics. */
class NewsContainerViewModel @Inject constructor(private val analytics: Analytics) : ViewModel() {
    fun submit(event: AnalyticsEvent) = analytics.logEvent(event)
}

/** The colours of the category tabs. */
data class TabColors(val palette: Palette) {
    data class Palette(@ColorInt val background: Int, @ColorInt val normal: Int, @ColorInt val selected: Int)
}

/** The views of news_container_fragment.xml. */
class NewsContainerFragmentBinding private constructor(val root: View) {
    val tabLayout: TabLayout = root.findViewById<TabLayout>(R.id.tabLayout)
    val viewPager: ViewPager2 = root.findViewById<ViewPager2>(R.id.viewPager)
    /**
     * Kept for callers; nothing in this binding reads it.
     */
    var lifecycleOwner: LifecycleOwner? = null

    /** The layout binds no variable, so there is nothing to apply. */
    fun executePendingBindings() {}

    companion object {
        /**
         * With attach true, LayoutInflater.inflate returns the parent rather than the new layout,
         * and that parent becomes root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            NewsContainerFragmentBinding(inflater.inflate(R.layout.news_container_fragment, parent, attach))
    }
}
