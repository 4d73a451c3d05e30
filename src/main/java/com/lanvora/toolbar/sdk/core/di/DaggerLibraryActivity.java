/*
 * Base activity for SDK screens that injects itself through the shared injector holder before the
 * platform creates the activity. Its own DispatchingAndroidInjector then serves injection requests
 * from its child fragments, and closeScreen picks an exit path by OS version.
 */
package com.lanvora.toolbar.sdk.core.di;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Inject;

import unnamed.AndroidInjectorHolder;
import dagger.android.HasAndroidInjector;
import unnamed.Preconditions;

public abstract class DaggerLibraryActivity extends AppCompatActivity implements HasAndroidInjector {
    @Inject
    public DispatchingAndroidInjector<Object> dispatchingAndroidInjector;

    public final DispatchingAndroidInjector<Object> getDispatchingAndroidInjector() {
        DispatchingAndroidInjector<Object> dispatchingAndroidInjector = this.dispatchingAndroidInjector;
        if (dispatchingAndroidInjector != null) {
            return dispatchingAndroidInjector;
        }
        Preconditions.throwUninitializedPropertyAccessException("dispatchingAndroidInjector");
        return null;
    }

    /**
     * On API 21 and above finishAfterTransition lets exit transitions play before the activity
     * finishes; older versions fall back to the back-press behaviour.
     */
    public final void closeScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injection must come before super.onCreate, because fragments restored there can ask this
        // activity for its injector.
        AndroidInjectorHolder.INSTANCE.injectActivity(this);
        super.onCreate(bundle);
    }

    @Override
    public DispatchingAndroidInjector<Object> androidInjector() {
        return getDispatchingAndroidInjector();
    }
}
