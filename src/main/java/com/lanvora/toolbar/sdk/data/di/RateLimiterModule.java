/*
 * Provides the rate limiter as a singleton within its component, built from the timeout data
 * source, so every class that injects it shares one limiter.
 */
package com.lanvora.toolbar.sdk.data.di;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import unnamed.Preconditions;
import unnamed.RateLimiter;
import unnamed.TimeoutDataSource;

@Module
public final class RateLimiterModule {
    @Provides
    @Singleton
    public final RateLimiter provideRateLimiter(TimeoutDataSource timeoutDataSource) {
        Preconditions.checkNotNullParameter(timeoutDataSource, "timeoutDataSource");
        return new RateLimiter(timeoutDataSource);
    }
}
