/*
 * Base dialog fragment for SDK screens that injects itself through the shared holder before
 * creation, then hands its DispatchingAndroidInjector to any nested fragments that request
 * injection.
 */
package com.lanvora.toolbar.sdk.core.di;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Inject;

import unnamed.AndroidInjectorHolder;
import dagger.android.HasAndroidInjector;
import unnamed.Preconditions;

public abstract class DaggerLibraryDialogFragment extends DialogFragment implements HasAndroidInjector {
    @Inject
    public DispatchingAndroidInjector<Object> dispatchingAndroidInjector;

    @Override
    public void onCreate(Bundle bundle) {
        // Done before super.onCreate so injected fields exist before child fragments are restored
        // and ask for the injector.
        AndroidInjectorHolder.INSTANCE.injectFragment(this);
        super.onCreate(bundle);
    }

    @Override
    public DispatchingAndroidInjector<Object> androidInjector() {
        return getDispatchingAndroidInjector();
    }

    public final DispatchingAndroidInjector<Object> getDispatchingAndroidInjector() {
        DispatchingAndroidInjector<Object> dispatchingAndroidInjector = this.dispatchingAndroidInjector;
        if (dispatchingAndroidInjector != null) {
            return dispatchingAndroidInjector;
        }
        Preconditions.throwUninitializedPropertyAccessException("dispatchingAndroidInjector");
        return null;
    }
}
