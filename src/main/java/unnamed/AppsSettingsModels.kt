/*
 * Defines the data of the apps settings screen: apps, the preview's slots, the editors' choice
 * rows, click events and one-time side effects. It also holds the DiffUtil callbacks the adapters
 * compare them with, and factory interfaces for building the adapters. Data classes give equality
 * by value, which every areContentsTheSame check relies on, while the objects Empty and
 * CloseBanner each have a single instance.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import javax.inject.Inject

/**
 * Equality covers all three fields, while the diff callbacks treat packageName alone as an app's
 * identity.
 */
data class AppModel(val packageName: String, val name: String, val iconUrl: String)

/** A slot of the toolbar preview: an app the toolbar recommended, or a free slot. */
sealed class ItemModel {
    data class Recommended(val app: AppModel) : ItemModel()
    /**
     * A single instance, so all free slots are equal to one another.
     */
    object Empty : ItemModel()
}

/** A row of the editors' choice list. */
sealed class AppsSettingsItemModel {
    data class Banner(val text: String) : AppsSettingsItemModel()
    data class Section(val title: String, val apps: List<AppModel>) : AppsSettingsItemModel()
    data class SuggestedApp(val app: AppModel, val selected: Boolean) : AppsSettingsItemModel()
}

sealed class EditorsChoiceEvents {
    object CloseBanner : EditorsChoiceEvents()
    data class AppClick(val app: AppModel) : EditorsChoiceEvents()
}

data class EditorsChoiceSectionEvent(val app: AppModel)

/** What the apps settings screen is told to do once (open an app, show an error). */
sealed class SideEffect {
    data class OpenApp(val packageName: String) : SideEffect()
    data class ShowError(val error: ErrorType) : SideEffect()
}

class AppSlotDiffUtil @Inject constructor() : DiffUtil.ItemCallback<ItemModel>() {
    /**
     * Two Empty slots match through ==, and two recommended slots match on package name. Example:
     * Recommended(a) against Empty compares a's package with null, which gives false.
     */
    override fun areItemsTheSame(oldItem: ItemModel, newItem: ItemModel) =
        oldItem == newItem || (oldItem as? ItemModel.Recommended)?.app?.packageName == (newItem as? ItemModel.Recommended)?.app?.packageName

    override fun areContentsTheSame(oldItem: ItemModel, newItem: ItemModel) = oldItem == newItem
}

class AppsSettingsItemModelDiffUtil @Inject constructor() : DiffUtil.ItemCallback<AppsSettingsItemModel>() {
    /**
     * A suggested app matches only a suggested app with the same package. Banner and Section rows
     * match any row of their own class, so a changed banner text or section list is a change of
     * content, not a new row.
     */
    override fun areItemsTheSame(oldItem: AppsSettingsItemModel, newItem: AppsSettingsItemModel) = when (oldItem) {
        is AppsSettingsItemModel.SuggestedApp -> oldItem.app.packageName == (newItem as? AppsSettingsItemModel.SuggestedApp)?.app?.packageName
        else -> oldItem.javaClass == newItem.javaClass
    }

    override fun areContentsTheSame(oldItem: AppsSettingsItemModel, newItem: AppsSettingsItemModel) = oldItem == newItem
}

class EditorsChoiceSectionDiffUtil @Inject constructor() : DiffUtil.ItemCallback<AppModel>() {
    /**
     * Apps with the same package are the same item, and any other field change counts as new
     * content.
     */
    override fun areItemsTheSame(oldItem: AppModel, newItem: AppModel) = oldItem.packageName == newItem.packageName

    override fun areContentsTheSame(oldItem: AppModel, newItem: AppModel) = oldItem == newItem
}

/**
 * The parameters are the listeners of EditorsChoiceAdapter and ItemsAdapter, plus what the items
 * adapter's tooltip is built from. The remaining constructor arguments come from the
 * implementation.
 */
interface AdapterFactory {
    fun createEditorsChoiceAdapter(
        editorsChoiceAdapter: EditorsChoiceSectionAdapter,
        closeBannerListener: (EditorsChoiceEvents.CloseBanner) -> Unit,
        suggestedAppClickListener: (EditorsChoiceEvents.AppClick) -> Unit,
        iconSelectionClickListener: (EditorsChoiceEvents.AppClick) -> Unit
    ): EditorsChoiceAdapter

    fun createItemsAdapter(
        lifecycleOwner: LifecycleOwner,
        onTooltipDismissedListener: () -> Unit,
        itemsSwapListener: (ItemModel, ItemModel) -> Unit,
        itemRemovedListener: (ItemModel.Recommended) -> Unit,
        itemClickListener: (ItemModel) -> Unit
    ): ItemsAdapter
}

/**
 * Kept apart from AdapterFactory, because createEditorsChoiceAdapter takes an already built
 * section adapter.
 */
interface SectionAdapterFactory {
    fun createEditorsChoiceSectionAdapter(editorsChoiceSectionListener: (EditorsChoiceSectionEvent) -> Unit): EditorsChoiceSectionAdapter
}
