package com.weldara.impala.di

import android.content.Context
import androidx.work.WorkManager
import com.weldara.impala.ImpalaApplication
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import unnamed.Analytics
import unnamed.HuubAnalytics
import unnamed.HuubPreferences

/** App-wide bindings: the context, the settings, analytics, WorkManager and the server's base URL. */
@Module
abstract class AppModule {

    /**
     * An injected Context is the application, never an activity.
     */
    @Binds
    abstract fun bindContext(application: ImpalaApplication): Context

    /**
     * Anything that asks for Analytics gets HuubAnalytics.
     */
    @Binds
    abstract fun bindAnalytics(huubAnalytics: HuubAnalytics): Analytics

    /**
     * These provides are unscoped, so each injection calls them again.
     */
    companion object {
        /** Qualifier of the remote server's base URL (ends in a slash). */
        const val SERVER_URL = "serverUrl"

        /** The settings that the app's start made (a worker of an earlier app object never replaces them). */
        @Provides
        fun provideHuubPreferences(): HuubPreferences = HuubPreferences.getInstance()

        /** Read on each injection, so a changed setting applies to objects made afterwards. */
        @Provides
        @Named(SERVER_URL)
        fun provideServerUrl(huubPreferences: HuubPreferences): String = huubPreferences.serverUrl

        @Provides
        fun provideWorkManager(context: Context): WorkManager = WorkManager.getInstance(context)
    }
}
