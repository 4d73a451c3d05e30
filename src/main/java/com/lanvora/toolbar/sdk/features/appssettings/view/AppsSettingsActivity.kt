/*
 * Sets up the apps settings screen. onCreate builds both adapters from injected factories, with
 * callbacks that pass swaps, removals, clicks and selections to the view model. It then wires a
 * horizontal drag-to-reorder list and a vertical editors' choice list. Two coroutines started with
 * launchWhenStarted run only while the activity is started: one pushes every state emission into
 * both adapters, the other observes side effects. The Java-callable companion helpers expose the
 * view model and carry out side effects.
 */
package com.lanvora.toolbar.sdk.features.appssettings.view

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvora.toolbar.sdk.core.di.DaggerLibraryActivity
import unnamed.AdapterFactory
import unnamed.AppsSettingsViewModel
import unnamed.EditorsChoiceAdapter
import unnamed.ItemsAdapter
import unnamed.R
import unnamed.SectionAdapterFactory
import unnamed.SideEffect
import unnamed.ObserveSideEffectsContinuation
import unnamed.ViewModelFactory
import javax.inject.Inject

/** The apps tab's settings: the toolbar preview's slots (drag to reorder) over the editors' choice. */
class AppsSettingsActivity : DaggerLibraryActivity() {
    /**
     * lateinit: reading any of these before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var adapterFactory: AdapterFactory
    @Inject
    lateinit var sectionAdapterFactory: SectionAdapterFactory
    /**
     * Created lazily on first access, which is when the factory lambda first reads
     * viewModelFactory.
     */
    private val viewModel: AppsSettingsViewModel by viewModels { viewModelFactory }
    /**
     * Assigned in onCreate; the touch callback and the state collector reach them only after that.
     */
    lateinit var itemsAdapter: ItemsAdapter
    lateinit var editorsChoiceAdapter: EditorsChoiceAdapter

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.ribbon_activity_apps_settings)
        // The first callback does nothing; swap, remove and click go to the view model as method
        // references.
        itemsAdapter = adapterFactory.createItemsAdapter(this, {}, viewModel::onItemsSwapped, viewModel::onItemRemoved, viewModel::onItemClicked)
        val sectionAdapter = sectionAdapterFactory.createEditorsChoiceSectionAdapter { viewModel.onAppClicked(it.app) }
        editorsChoiceAdapter = adapterFactory.createEditorsChoiceAdapter(
            sectionAdapter, { viewModel.onCloseBanner() }, { viewModel.onAppClicked(it.app) }, { viewModel.onAppSelected(it.app) }
        )
        val items = findViewById<RecyclerView>(R.id.recyclerView_items)
        items.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        items.adapter = itemsAdapter
        // Drag directions are START or END, matching the horizontal list; the swipe directions are
        // 0, so swiping is off.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.START or ItemTouchHelper.END, 0) {
            override fun onMove(view: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                // Returning true tells ItemTouchHelper the move was applied. The adapter swaps the
                // two positions as the drag crosses each neighbour.
                itemsAdapter.swap(from.bindingAdapterPosition, to.bindingAdapterPosition)
                return true
            }

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) = Unit
        }).attachToRecyclerView(items)
        val editorsChoice = findViewById<RecyclerView>(R.id.recyclerView_editorsChoice)
        editorsChoice.layoutManager = LinearLayoutManager(this)
        editorsChoice.adapter = editorsChoiceAdapter
        // Collection pauses while stopped and resumes on start. Each state replaces both lists
        // through submitList, which diffs against the old list.
        lifecycleScope.launchWhenStarted {
            viewModel.state.collect {
                itemsAdapter.submitList(it.items)
                editorsChoiceAdapter.submitList(it.editorsChoice)
            }
        }
        // A separate coroutine, because the state collect above does not return.
        lifecycleScope.launchWhenStarted { ObserveSideEffectsContinuation(this@AppsSettingsActivity).observe() }
    }

    companion object {
        @JvmStatic
        fun getViewModel(activity: AppsSettingsActivity) = activity.viewModel

        /**
         * getLaunchIntentForPackage is null when the package has no launcher entry, for example
         * when it is not installed. The null then falls through ?.let to the elvis and shows the
         * toast. After a successful startActivity, let yields Unit, which is non-null, so no toast
         * appears.
         */
        @JvmStatic
        fun handleSideEffect(activity: AppsSettingsActivity, sideEffect: SideEffect) = when (sideEffect) {
            is SideEffect.OpenApp -> activity.packageManager.getLaunchIntentForPackage(sideEffect.packageName)?.let(activity::startActivity)
                ?: Toast.makeText(activity, R.string.ribbon_appsSettings_appMissing, Toast.LENGTH_SHORT).show()
            is SideEffect.ShowError -> Toast.makeText(activity, R.string.ribbon_appsSettings_error, Toast.LENGTH_SHORT).show()
        }
    }
}
