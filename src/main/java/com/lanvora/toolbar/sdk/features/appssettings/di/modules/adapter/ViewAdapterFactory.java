/*
 * Builds the two adapters of the apps settings screen from dependencies injected once into the
 * factory plus listeners supplied by the screen at creation time. One method wraps an editors'
 * choice section adapter with the item-model diff utility and image loader. The other creates a
 * tooltip tied to the caller's lifecycle and hands it, with the slot diff utility, to the items
 * adapter. Each create call returns a new adapter.
 */
package com.lanvora.toolbar.sdk.features.appssettings.di.modules.adapter;

import androidx.lifecycle.LifecycleOwner;

import com.skydoves.balloon.Balloon;
import com.squareup.picasso.Picasso;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.AdapterFactory;
import unnamed.AppSlotDiffUtil;
import unnamed.AppsSettingsItemModelDiffUtil;
import unnamed.EditorsChoiceAdapter;
import unnamed.EditorsChoiceEvents;
import unnamed.EditorsChoiceSectionAdapter;
import unnamed.ItemModel;
import unnamed.ItemsAdapter;
import unnamed.Preconditions;
import unnamed.R;
import unnamed.TooltipUtils;

public final class ViewAdapterFactory implements AdapterFactory {
    /**
     * Used only by the editors' choice adapter; the items adapter takes appSlotDiffUtil instead.
     */
    public final AppsSettingsItemModelDiffUtil appsSettingsItemModelDiffUtil;
    /**
     * One image loader is passed to every adapter this factory creates.
     */
    public final Picasso picasso;
    public final TooltipUtils tooltipUtils;
    public final AppSlotDiffUtil appSlotDiffUtil;

    public ViewAdapterFactory(AppsSettingsItemModelDiffUtil appsSettingsItemModelDiffUtil, Picasso picasso, TooltipUtils tooltipUtils, AppSlotDiffUtil appSlotDiffUtil) {
        this.appsSettingsItemModelDiffUtil = appsSettingsItemModelDiffUtil;
        this.picasso = picasso;
        this.tooltipUtils = tooltipUtils;
        this.appSlotDiffUtil = appSlotDiffUtil;
    }

    @Override
    public EditorsChoiceAdapter createEditorsChoiceAdapter(EditorsChoiceSectionAdapter editorsChoiceAdapter, Function1<? super EditorsChoiceEvents.CloseBanner, Unit> closeBannerListener, Function1<? super EditorsChoiceEvents.AppClick, Unit> suggestedAppClickListener, Function1<? super EditorsChoiceEvents.AppClick, Unit> iconSelectionClickListener) {
        Preconditions.checkNotNullParameter(editorsChoiceAdapter, "editorsChoiceAdapter");
        Preconditions.checkNotNullParameter(closeBannerListener, "closeBannerListener");
        Preconditions.checkNotNullParameter(suggestedAppClickListener, "suggestedAppClickListener");
        Preconditions.checkNotNullParameter(iconSelectionClickListener, "iconSelectionClickListener");
        return new EditorsChoiceAdapter(editorsChoiceAdapter, this.appsSettingsItemModelDiffUtil, this.picasso, closeBannerListener, suggestedAppClickListener, iconSelectionClickListener);
    }

    @Override
    public ItemsAdapter createItemsAdapter(LifecycleOwner lifecycleOwner, Function0<Unit> onTooltipDismissedListener, Function2<? super ItemModel, ? super ItemModel, Unit> itemsSwapListener, Function1<? super ItemModel.Recommended, Unit> itemRemovedListener, Function1<? super ItemModel, Unit> itemClickListener) {
        Preconditions.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Preconditions.checkNotNullParameter(onTooltipDismissedListener, "onTooltipDismissedListener");
        Preconditions.checkNotNullParameter(itemsSwapListener, "itemsSwapListener");
        Preconditions.checkNotNullParameter(itemRemovedListener, "itemRemovedListener");
        Preconditions.checkNotNullParameter(itemClickListener, "itemClickListener");
        // A fresh tooltip is created on each call, from the preview tooltip layout, with the
        // caller's lifecycle owner and dismiss callback passed to TooltipUtils.
        Balloon balloon = this.tooltipUtils.createTooltip(lifecycleOwner, R.layout.ribbon_appssettings_toolbar_preview_tooltip, onTooltipDismissedListener);
        // The adapter receives the ready tooltip instance rather than the lifecycle owner, plus
        // the swap, removal and click listeners in that order.
        return new ItemsAdapter(this.appSlotDiffUtil, this.picasso, balloon, itemsSwapListener, itemRemovedListener, itemClickListener);
    }
}
