/*
 * Sets up the SDK when the host app calls initialize, and afterwards serves as its Android
 * injector and its way into SDK screens. On API 27 and above, initialize stores the application
 * context and base URL, builds the dependency component and injects this object's fields once,
 * then starts the initializer with the credentials and marks user preferences as initialized. On
 * older versions it only logs a warning and stores nothing. The getters pass the property name to
 * Preconditions.throwUninitializedPropertyAccessException while their field is still null, so
 * injected members depend on initialize having run first.
 */
package com.lanvora.toolbar.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lanvora.toolbar.sdk.core.ToolbarScreen;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import unnamed.ActionEventsBus;
import unnamed.AndroidInjectorCallback;
import unnamed.AndroidInjectorHolder;
import unnamed.ApiConfig;
import unnamed.CacheSessionDataSource;
import unnamed.CacheUserPreferencesDataSource;
import unnamed.ComponentHolder;
import unnamed.Credentials;
import dagger.android.HasAndroidInjector;
import unnamed.Initializer;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.NotificationUtil;
import unnamed.Preconditions;
import unnamed.LanvoraToolbar;

public final class LanvoraToolbarImpl implements LanvoraToolbar, HasAndroidInjector {
    @Inject
    public DispatchingAndroidInjector<Object> dispatchingActivityInjector;
    @Inject
    public Logger logger;
    @Inject
    public Initializer initializer;
    @Inject
    public CacheSessionDataSource cacheSessionDataSource;
    @Inject
    public CacheUserPreferencesDataSource cacheUserPreferencesDataSource;
    @Inject
    public NotificationUtil notificationUtil;
    @Inject
    public Navigator navigator;
    @Inject
    public ActionEventsBus actionEventsBus;
    public Context appContext;

    /**
     * Guards the one-time component build, and compareAndSet keeps concurrent first calls from
     * injecting twice; later calls skip injection but still replace the context and base URL and
     * restart the initializer.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void initialize(Context context, String baseUrl, Credentials credentials, boolean initFlag) {
        Preconditions.checkNotNullParameter(context, "context");
        Preconditions.checkNotNullParameter(baseUrl, "baseUrl");
        Preconditions.checkNotNullParameter(credentials, "credentials");
        // O_MR1 is API level 27, matching the version named in the warning below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setAppContext(context);
            // Set before injection and on every call, so a repeated initialize with a new URL
            // replaces the old one.
            ApiConfig.INSTANCE.setBaseUrl(baseUrl);
            // Dependencies are injected only on the first call
            if (initialized.compareAndSet(false, true)) {
                // Registers a callback holding this instance with the shared holder that the
                // library's activity and fragment base classes call from onCreate, so it is in
                // place before any SDK screen opens.
                AndroidInjectorHolder.INSTANCE.setCallback(new AndroidInjectorCallback(this));
                // Builds the component with this object as the toolbar instance and fills every
                // @Inject field above; only after this do the getters find non-null values.
                ComponentHolder.getBuilder().toolbar(this).build().inject(this);
            }
            // Runs on every initialize call, not just the first, using the injected initializer.
            getInitializer().start(credentials, initFlag);
            // Recorded only after start has been called with the credentials.
            getCacheUserPreferencesDataSource().setInitialized(true);
            return;
        }
        Log.w("LanvoraToolbar", "Toolbar doesn't support OS version below 27");
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return getDispatchingActivityInjector();
    }

    @Override
    public void openSdkApi() {
        // Reads the field directly rather than the getter, so calling this before initialize does
        // nothing instead of reaching the uninitialized-property path.
        if (navigator != null) {
            Navigator toolbarNavigator = getNavigator();
            ToolbarScreen screen = ToolbarScreen.SDK_API;
            toolbarNavigator.navigateTo(screen);
        }
    }

    /**
     * Returns the context stored by initialize; before that it reports "appContext" as
     * uninitialized.
     */
    public final Context getAppContext() {
        Context context = this.appContext;
        if (context != null) {
            return context;
        }
        Preconditions.throwUninitializedPropertyAccessException("appContext");
        return null;
    }

    public final CacheUserPreferencesDataSource getCacheUserPreferencesDataSource() {
        CacheUserPreferencesDataSource cacheUserPreferencesDataSource = this.cacheUserPreferencesDataSource;
        if (cacheUserPreferencesDataSource != null) {
            return cacheUserPreferencesDataSource;
        }
        Preconditions.throwUninitializedPropertyAccessException("cacheUserPreferencesDataSource");
        return null;
    }

    public final DispatchingAndroidInjector<Object> getDispatchingActivityInjector() {
        DispatchingAndroidInjector<Object> dispatchingAndroidInjector = this.dispatchingActivityInjector;
        if (dispatchingAndroidInjector != null) {
            return dispatchingAndroidInjector;
        }
        Preconditions.throwUninitializedPropertyAccessException("dispatchingActivityInjector");
        return null;
    }

    public final Initializer getInitializer() {
        Initializer initializer = this.initializer;
        if (initializer != null) {
            return initializer;
        }
        Preconditions.throwUninitializedPropertyAccessException("initializer");
        return null;
    }

    public final Navigator getNavigator() {
        Navigator navigator = this.navigator;
        if (navigator != null) {
            return navigator;
        }
        Preconditions.throwUninitializedPropertyAccessException("navigator");
        return null;
    }

    /**
     * Rejects a null context; initialize calls this with its already-checked argument.
     */
    public final void setAppContext(Context context) {
        Preconditions.checkNotNullParameter(context, "<set-?>");
        this.appContext = context;
    }
}
