/*
 * Supplies the storage the cache layer reads from: two private SharedPreferences files qualified
 * "user_preferences" and "session", and the Room database taken from its process-wide holder.
 */
package com.lanvora.toolbar.sdk.data.cache.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvora.toolbar.sdk.data.cache.room.ToolbarDatabase;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import unnamed.Preconditions;

@Module
public final class CacheModule {
    @Provides
    @Named("user_preferences")
    public final SharedPreferences provideUserPreferences(Context context) {
        Preconditions.checkNotNullParameter(context, "context");
        // MODE_PRIVATE keeps the file readable only by this app's UID.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        Preconditions.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ES, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    @Provides
    @Named("session")
    public final SharedPreferences provideSessionPreferences(Context context) {
        Preconditions.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        Preconditions.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ON, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    @Provides
    public final ToolbarDatabase provideToolbarDatabase(Context context) {
        Preconditions.checkNotNullParameter(context, "context");
        // Goes through the holder, so every injection receives the same database instance rather
        // than opening a new one.
        return ToolbarDatabase.holder.getDatabase(context);
    }
}
