/*
 * Defines the app's singleton Dagger graph from the listed modules; it injects ImpalaApplication,
 * and AndroidSupportInjectionModule supplies the support-library injector machinery.
 */
package com.weldara.impala.di

import com.weldara.base.di.NotificationsModule
import com.weldara.base.di.SettingsModule
import com.weldara.home.di.HomeModule
import com.weldara.home.di.NewsModule
import com.weldara.impala.ImpalaApplication
import com.weldara.minusone.di.MinusOneModule
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        HomeModule::class,
        NewsModule::class,
        SettingsModule::class,
        MinusOneModule::class,
        NotificationsModule::class
    ]
)
interface AppComponent : AndroidInjector<ImpalaApplication> {
    /**
     * The generated DaggerAppComponent.factory().create(application) takes the application as its
     * only input, which AppModule then binds as Context.
     */
    @Component.Factory
    interface Factory : AndroidInjector.Factory<ImpalaApplication>
}
