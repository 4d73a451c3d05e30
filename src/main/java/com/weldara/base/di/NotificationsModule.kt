/*
 * Adds bindings to the app's Dagger graph: FileBackedStore serves as the FileStore, the two
 * configuration workers' factories join the worker map that AppWorkerFactory reads, and the
 * database and notification tracker are provided.
 */
package com.weldara.base.di

import android.content.Context
import androidx.room.Room
import com.weldara.base.data.persistance.HuubDatabase
import com.weldara.base.presentation.workers.WorkerKey
import com.weldara.base.presentation.workers.configurations.AppConfigurationsSyncWorker
import com.weldara.base.presentation.workers.configurations.NotificationConfigurationWorker
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Singleton
import unnamed.Analytics
import unnamed.AnalyticsNotificationTracker
import unnamed.ChildWorkerFactory
import unnamed.FileBackedStore
import unnamed.FileStore
import unnamed.NotificationTracker

/** The app database, the notification data sources and the configuration sync workers. */
@Module
abstract class NotificationsModule {

    @Binds
    abstract fun bindFileStore(store: FileBackedStore): FileStore

    /**
     * The WorkerKey class becomes the map key; AppWorkerFactory compares its name with the class
     * name WorkManager asks for, so a worker with no entry here is built without these
     * dependencies.
     */
    @Binds
    @IntoMap
    @WorkerKey(AppConfigurationsSyncWorker::class)
    abstract fun bindAppConfigurationsSyncWorker(factory: AppConfigurationsSyncWorker.Factory): ChildWorkerFactory

    @Binds
    @IntoMap
    @WorkerKey(NotificationConfigurationWorker::class)
    abstract fun bindNotificationConfigurationWorker(factory: NotificationConfigurationWorker.Factory): ChildWorkerFactory

    companion object {
        /**
         * Scoped as a singleton, so the component builds one database and every DAO taken from it
         * shares that Room instance.
         */
        @Provides
        @Singleton
        fun provideHuubDatabase(context: Context): HuubDatabase =
            Room.databaseBuilder(context, HuubDatabase::class.java, HuubDatabase.NAME).build()

        /**
         * Unscoped: each injection gets a new tracker wrapping the injected Analytics.
         */
        @Provides
        fun provideNotificationTracker(analytics: Analytics): NotificationTracker = AnalyticsNotificationTracker(analytics)
    }
}
