/*
 * Dagger module for the SDK's own component. The host context comes from the bound
 * LanvoraToolbarImpl, and the keyguard and Picasso providers build on it. Interfaces are bound to
 * their implementations, and both view models go into a multibound map. Each
 * @ContributesAndroidInjector gives a screen, the receiver or a worker a subcomponent, so the
 * dispatching injector can inject it. Only Picasso is singleton-scoped; every other provider runs
 * again on each injection.
 */
package com.lanvora.toolbar.sdk.core.di;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.lanvora.toolbar.sdk.LanvoraToolbarImpl;
import com.lanvora.toolbar.sdk.features.appssettings.view.AppsSettingsActivity;
import com.lanvora.toolbar.sdk.features.notification.presentation.receiver.StickyNotificationClickReceiver;
import com.lanvora.toolbar.sdk.features.notification.workers.SyncAppsTabConfigurationWorker;
import com.lanvora.toolbar.sdk.features.notification.workers.SyncNewsTabConfigurationWorker;
import com.lanvora.toolbar.sdk.features.notification.workers.SyncWeatherTabConfigurationWorker;
import com.lanvora.toolbar.sdk.features.onboarding.view.OnboardingActivity;
import com.squareup.picasso.Picasso;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;
import dagger.multibindings.IntoMap;

import io.grpc.CallOptions;

import javax.inject.Singleton;

import unnamed.ApiConfig;
import unnamed.AppsSettingsLocalDataSource;
import unnamed.AppsSettingsThrottleStrategy;
import unnamed.AppsSettingsViewModel;
import unnamed.FetchStrategy;
import unnamed.LocalDataSource;
import unnamed.OnboardingViewModel;
import unnamed.RateLimiter;
import unnamed.RateLimiterDataSource;
import unnamed.ToolbarServiceAPICoroutineStub;
import unnamed.ViewModelKey;

/** The SDK's screens and workers, its view models and what the framework and the API give it. */
@Module
public abstract class ToolbarModule {
    /**
     * Narrowed to the application context, so the singleton Picasso below keeps no shorter-lived
     * context.
     */
    @Provides
    static Context provideContext(LanvoraToolbarImpl toolbar) {
        return toolbar.getAppContext().getApplicationContext();
    }

    /**
     * The cast is needed because getSystemService returns Object.
     */
    @Provides
    static KeyguardManager provideKeyguardManager(Context context) {
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * One Picasso, with its caches and threads, for the life of the component.
     */
    @Provides
    @Singleton
    static Picasso providePicasso(Context context) {
        return new Picasso.Builder(context).build();
    }

    /** A stub on the channel to the current base URL (initialize may change it). */
    @Provides
    static ToolbarServiceAPICoroutineStub provideToolbarService() {
        // Unscoped, so each injection builds a new stub on whatever channel ApiConfig returns at
        // that moment.
        return new ToolbarServiceAPICoroutineStub(ApiConfig.INSTANCE.channel(), CallOptions.DEFAULT);
    }

    @Binds
    abstract RateLimiterDataSource bindRateLimiterDataSource(RateLimiter rateLimiter);

    @Binds
    abstract FetchStrategy bindFetchStrategy(AppsSettingsThrottleStrategy strategy);

    @Binds
    abstract LocalDataSource bindLocalDataSource(AppsSettingsLocalDataSource dataSource);

    /**
     * Adds an entry, keyed by the view model's class, to a multibound map of ViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(OnboardingViewModel.class)
    abstract ViewModel bindOnboardingViewModel(OnboardingViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(AppsSettingsViewModel.class)
    abstract ViewModel bindAppsSettingsViewModel(AppsSettingsViewModel viewModel);

    @ContributesAndroidInjector
    abstract OnboardingActivity onboardingActivity();

    @ContributesAndroidInjector
    abstract AppsSettingsActivity appsSettingsActivity();

    @ContributesAndroidInjector
    abstract StickyNotificationClickReceiver stickyNotificationClickReceiver();

    /**
     * The three tab sync workers each get an injector. When injection fails,
     * TabConfigurationWorker returns retry.
     */
    @ContributesAndroidInjector
    abstract SyncAppsTabConfigurationWorker syncAppsTabConfigurationWorker();

    @ContributesAndroidInjector
    abstract SyncNewsTabConfigurationWorker syncNewsTabConfigurationWorker();

    @ContributesAndroidInjector
    abstract SyncWeatherTabConfigurationWorker syncWeatherTabConfigurationWorker();
}
