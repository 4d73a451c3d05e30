package com.lanvora.toolbar.sdk.core.di;

import com.lanvora.toolbar.sdk.LanvoraToolbarImpl;
import com.lanvora.toolbar.sdk.core.di.modules.CoroutineDispatchersModule;
import com.lanvora.toolbar.sdk.data.cache.di.CacheModule;
import com.lanvora.toolbar.sdk.data.di.RateLimiterModule;
import com.lanvora.toolbar.sdk.features.appssettings.di.modules.adapter.AppsSettingsAdaptersModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

/**
 * The SDK's own component (apart from the host app's): built once by LanvoraToolbarImpl.initialize,
 * it injects the SDK object, whose dispatching injector then serves the SDK's screens and workers.
 */
@Singleton
@Component(modules = {AndroidInjectionModule.class, ToolbarModule.class, CacheModule.class, RateLimiterModule.class,
        CoroutineDispatchersModule.class, AppsSettingsAdaptersModule.class})
public interface ToolbarComponent {
    // Fills LanvoraToolbarImpl's @Inject fields, using the very instance that was handed to the
    // builder.
    void inject(LanvoraToolbarImpl toolbar);

    @Component.Builder
    interface Builder {
        /**
         * The SDK object enters the graph as an instance, so ToolbarModule takes the app context
         * from it.
         */
        @BindsInstance
        Builder toolbar(LanvoraToolbarImpl toolbar);

        ToolbarComponent build();
    }
}
