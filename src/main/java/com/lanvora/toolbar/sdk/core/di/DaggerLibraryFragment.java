/*
 * Base fragment for SDK screens that injects itself through the shared holder when created and
 * offers its own DispatchingAndroidInjector to nested fragments.
 */
package com.lanvora.toolbar.sdk.core.di;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Inject;

import unnamed.AndroidInjectorHolder;
import dagger.android.HasAndroidInjector;
import unnamed.Preconditions;

public abstract class DaggerLibraryFragment extends Fragment implements HasAndroidInjector {
    @Inject
    public DispatchingAndroidInjector<Object> dispatchingAndroidInjector;

    @Override
    public void onCreate(Bundle bundle) {
        // Injecting before super.onCreate makes the fields available while restored child
        // fragments attach and look up the injector.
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
