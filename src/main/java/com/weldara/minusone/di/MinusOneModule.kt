/*
 * Makes AppWorkerFactory the app's WorkerFactory and adds the factories of three workers to a map
 * of ChildWorkerFactory keyed by worker class. It also registers an injector for the
 * click-rerouting activity.
 */
package com.weldara.minusone.di

import androidx.work.WorkerFactory
import com.weldara.base.presentation.screens.minusone.MinusoneStartServiceWorker
import com.weldara.base.presentation.workers.AppWorkerFactory
import com.weldara.base.presentation.workers.WorkerKey
import com.weldara.minusone.presenter.view.ActionClickRerouteActivity
import com.weldara.minusone.worker.LoadFeedOneTimeWorker
import com.weldara.minusone.worker.LoadFeedPeriodicWorker
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import unnamed.ChildWorkerFactory

/** The minus-one card workers, the click trampoline and the app's WorkManager factory. */
@Module
abstract class MinusOneModule {

    /**
     * WorkManager receives this factory through ImpalaApplication's workManagerConfiguration.
     */
    @Binds
    abstract fun bindWorkerFactory(factory: AppWorkerFactory): WorkerFactory

    /**
     * Each new worker needs its own entry like these, with its class as the WorkerKey.
     */
    @Binds
    @IntoMap
    @WorkerKey(LoadFeedOneTimeWorker::class)
    abstract fun bindLoadFeedOneTimeWorker(factory: LoadFeedOneTimeWorker.LoadFeedOneTimeWorkerFactory): ChildWorkerFactory

    @Binds
    @IntoMap
    @WorkerKey(LoadFeedPeriodicWorker::class)
    abstract fun bindLoadFeedPeriodicWorker(factory: LoadFeedPeriodicWorker.LoadFeedPeriodicWorkerFactory): ChildWorkerFactory

    @Binds
    @IntoMap
    @WorkerKey(MinusoneStartServiceWorker::class)
    abstract fun bindMinusoneStartServiceWorker(factory: MinusoneStartServiceWorker.WorkerFactory): ChildWorkerFactory

    @ContributesAndroidInjector
    abstract fun actionClickRerouteActivity(): ActionClickRerouteActivity
}
