/*
 * Has Dagger generate an injector subcomponent for HomeActivityV2.
 */
package com.weldara.home.di

import com.weldara.home.home.view.HomeActivityV2
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class HomeModule {

    @ContributesAndroidInjector
    abstract fun homeActivityV2(): HomeActivityV2
}
