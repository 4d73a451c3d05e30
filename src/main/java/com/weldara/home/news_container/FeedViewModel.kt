package com.weldara.home.news_container

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.weldara.home.R
import com.weldara.home.home.model.Category
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import unnamed.CategorySelection
import unnamed.HomeData
import unnamed.HomeRepository
import unnamed.Resource
import unnamed.TabColors

/** The news container's data: [data] holds no categories while loading or after an error. */
data class FeedResult(val isLoading: Boolean, val data: HomeData = HomeData())

/**
 * The news tabs' state, shared by the screens of the home activity: the categories from
 * HomeRepository, the tab that the home screen asked for (CategorySelection) and the tab colours.
 */
class FeedViewModel @Inject constructor(
    private val homeRepository: HomeRepository,
    private val categorySelection: CategorySelection,
    context: Context
) : ViewModel() {

    private val _feedResult = MutableLiveData<FeedResult>()
    val feedResult: LiveData<FeedResult> get() = _feedResult

    private val _selectedTab = object : MutableLiveData<Int?>() {
        /** A view of the news tabs made once the home screen opened its tab keeps the requested tab. */
        override fun observe(owner: LifecycleOwner, observer: Observer<in Int?>) {
            super.observe(owner, observer)
            // While waitsForNewView is true, setSelectedTab ignores null positions; a new observer
            // ends that wait unless a request is still pending.
            if (!categorySelection.tabPending) categorySelection.waitsForNewView = false
        }
    }
    val selectedTab: LiveData<Int?> get() = _selectedTab

    val tabColors: LiveData<TabColors?> = MutableLiveData(
        TabColors(
            TabColors.Palette(
                background = ContextCompat.getColor(context, R.color.news_tab_background),
                normal = ContextCompat.getColor(context, R.color.news_tab_text),
                selected = ContextCompat.getColor(context, R.color.news_tab_text_selected)
            )
        )
    )

    private val disposables = CompositeDisposable()
    private var categories: List<Category> = emptyList()
    /**
     * Kept in a field so that onCleared removes the same observer instance that init added.
     */
    private val selectionObserver = Observer<String?> { selectRequestedCategory() }

    init {
        // observeForever calls the observer at once if a category is already requested; with no
        // categories loaded yet it finds no tab, and the request waits.
        categorySelection.category.observeForever(selectionObserver)
        load()
    }

    /** Fetches the categories again, past the cache. */
    fun reload() {
        // The cache is invalidated before load subscribes, so this load does not get the cached
        // data.
        homeRepository.invalidateCache()
        load()
    }

    /** The result stays: each new view of the news container builds its tabs from it. */
    fun clearResult() = Unit

    fun setSelectedTab(position: Int?) {
        // A requested tab stays for the news tabs that the home screen opens.
        if (position == null && categorySelection.waitsForNewView) return
        _selectedTab.value = position
    }

    private fun load() {
        // The loading state, with empty data, shows until the subscription delivers.
        _feedResult.value = FeedResult(isLoading = true)
        // onCleared disposes every subscription that load added.
        disposables += homeRepository.observeHomeData(Unit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                val data = (resource as? Resource.Success)?.data ?: HomeData()
                // An empty result keeps the last non-empty categories, so tab requests still
                // resolve against the earlier tabs.
                if (data.categories.isNotEmpty()) categories = data.categories
                _feedResult.value = FeedResult(isLoading = false, data = data)
                // Runs after each delivery, so a request made before the categories arrived is
                // served now.
                selectRequestedCategory()
            }
    }

    /** A request waits until the categories hold the one it names. */
    private fun selectRequestedCategory() {
        // With no category requested there is nothing to select.
        val index = tabIndexOf(categories, categorySelection.category.value ?: return)
        if (index >= 0) {
            setSelectedTab(index)
            // The request is cleared only once it is served; one that matches no tab waits for
            // later categories.
            categorySelection.clear()
        }
    }

    override fun onCleared() {
        categorySelection.category.removeObserver(selectionObserver)
        disposables.dispose()
    }

    /**
     * Example: for [(3, "Sport"), (7, "World")], "7" gives 1, "sport" gives 0 and "Tech" gives -1.
     * The first match wins.
     */
    companion object {
        /** The tab of the category named by id or by name (in any case), or -1. */
        fun tabIndexOf(categories: List<Category>, requested: String): Int =
            categories.indexOfFirst { it.id.toString() == requested || it.name.equals(requested, ignoreCase = true) }
    }
}
