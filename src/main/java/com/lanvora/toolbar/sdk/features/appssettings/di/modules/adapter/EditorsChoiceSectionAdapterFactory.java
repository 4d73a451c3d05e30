/*
 * Creates adapters for the editors' choice section, giving each one the injected diff utility and
 * image loader along with the event listener that the calling screen passes in.
 */
package com.lanvora.toolbar.sdk.features.appssettings.di.modules.adapter;

import com.squareup.picasso.Picasso;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.EditorsChoiceSectionAdapter;
import unnamed.EditorsChoiceSectionDiffUtil;
import unnamed.EditorsChoiceSectionEvent;
import unnamed.Preconditions;
import unnamed.SectionAdapterFactory;

public final class EditorsChoiceSectionAdapterFactory implements SectionAdapterFactory {
    public final EditorsChoiceSectionDiffUtil diffUtil;
    public final Picasso picasso;

    public EditorsChoiceSectionAdapterFactory(EditorsChoiceSectionDiffUtil diffUtil, Picasso picasso) {
        this.diffUtil = diffUtil;
        this.picasso = picasso;
    }

    @Override
    public EditorsChoiceSectionAdapter createEditorsChoiceSectionAdapter(Function1<? super EditorsChoiceSectionEvent, Unit> editorsChoiceSectionListener) {
        Preconditions.checkNotNullParameter(editorsChoiceSectionListener, "editorsChoiceSectionListener");
        return new EditorsChoiceSectionAdapter(this.diffUtil, this.picasso, editorsChoiceSectionListener);
    }
}
