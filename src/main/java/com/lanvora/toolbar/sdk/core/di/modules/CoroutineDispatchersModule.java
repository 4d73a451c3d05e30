/*
 * Supplies the Kotlin coroutine dispatchers under the names "io" and "default", so classes inject
 * them by qualifier and can have them swapped in tests.
 */
package com.lanvora.toolbar.sdk.core.di.modules;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

@Module
public final class CoroutineDispatchersModule {
    @Provides
    @Named("io")
    public final CoroutineDispatcher provideIoDispatcher() {
        return Dispatchers.getIO();
    }

    @Provides
    @Named("default")
    public final CoroutineDispatcher provideDefaultDispatcher() {
        return Dispatchers.getDefault();
    }
}
