package com.weldara.impala

import androidx.work.Configuration
import androidx.work.WorkerFactory
import com.weldara.base.presentation.screens.minusone.MinusoneAlarmReceiver
import com.weldara.impala.di.DaggerAppComponent
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import javax.inject.Inject
import unnamed.HuubPreferences
import unnamed.PreferenceKey

/**
 * The app's start: builds the Dagger graph that serves dagger-android's injectors, and hands
 * WorkManager the app's worker factory; starts the minus-one service.
 */
class ImpalaApplication : DaggerApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: WorkerFactory

    override fun onCreate() {
        // The settings are read through HuubPreferences.getInstance() from injection on; the
        // settings screen shows the stored version name.
        HuubPreferences.init(this).put(PreferenceKey("version_name"), packageManager.getPackageInfo(packageName, 0).versionName)
        // After this call workerFactory is injected.
        super.onCreate()
        // Minus-one cards load from the first start on; the service's daily alarm restarts it.
        MinusoneAlarmReceiver.start(this)
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        DaggerAppComponent.factory().create(this)

    /**
     * Read only after onCreate's injection; an earlier read throws the lateinit error.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
