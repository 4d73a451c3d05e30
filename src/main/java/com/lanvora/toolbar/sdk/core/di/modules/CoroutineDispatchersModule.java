package com.lanvora.toolbar.sdk.core.di.modules;

import dagger.Module;
import dagger.Provides;

import unnamed.CoroutineDispatcher;
import unnamed.Dispatchers;

/**
 * Makes the IO and Default coroutine dispatchers available for injection.
 */
@Module
public final class CoroutineDispatchersModule {
    @Provides
    public final CoroutineDispatcher provideIoDispatcher() {
        return Dispatchers.getIO();
    }

    @Provides
    public final CoroutineDispatcher provideDefaultDispatcher() {
        return Dispatchers.getDefault();
    }
}
