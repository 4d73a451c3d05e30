/*
 * Binds the two adapter-factory interfaces of the apps settings screens to concrete factories,
 * passing them the diff utilities, the Picasso image loader and the tooltip helper that those
 * factories forward to the adapters they create.
 */
package com.lanvora.toolbar.sdk.features.appssettings.di.modules.adapter;

import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import unnamed.AdapterFactory;
import unnamed.AppSlotDiffUtil;
import unnamed.AppsSettingsItemModelDiffUtil;
import unnamed.EditorsChoiceSectionDiffUtil;
import unnamed.Preconditions;
import unnamed.SectionAdapterFactory;
import unnamed.TooltipUtils;

@Module
public final class AppsSettingsAdaptersModule {
    @Provides
    public final AdapterFactory provideViewAdapterFactory(AppsSettingsItemModelDiffUtil appsSettingsItemModelDiffUtil, AppSlotDiffUtil appSlotDiffUtil, Picasso picasso, TooltipUtils tooltipUtils) {
        Preconditions.checkNotNullParameter(appsSettingsItemModelDiffUtil, "appsSettingsItemModelDiffUtil");
        Preconditions.checkNotNullParameter(appSlotDiffUtil, "appSlotDiffUtil");
        Preconditions.checkNotNullParameter(picasso, "picasso");
        Preconditions.checkNotNullParameter(tooltipUtils, "tooltipUtils");
        // The constructor takes its arguments in a different order from this method's parameters:
        // the item-model diff utility, Picasso, tooltip utils, then the slot diff utility.
        return new ViewAdapterFactory(appsSettingsItemModelDiffUtil, picasso, tooltipUtils, appSlotDiffUtil);
    }

    @Provides
    public final SectionAdapterFactory provideEditorsChoiceSectionAdapterFactory(EditorsChoiceSectionDiffUtil diffUtil, Picasso picasso) {
        Preconditions.checkNotNullParameter(diffUtil, "diffUtil");
        Preconditions.checkNotNullParameter(picasso, "picasso");
        // Likewise unscoped, so each injection site gets its own factory.
        return new EditorsChoiceSectionAdapterFactory(diffUtil, picasso);
    }
}
