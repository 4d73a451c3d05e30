/*
 * Registers the two news fragments for dagger-android injection and adds three view models to the
 * ViewModel map, each keyed by its own class.
 */
package com.weldara.home.di

import androidx.lifecycle.ViewModel
import com.weldara.home.news_container.FeedViewModel
import com.weldara.home.news_container.view.NewsContainerFragmentV2
import com.weldara.home.news_page.view.NewsPageFragmentV2
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import unnamed.NewsContainerViewModel
import unnamed.NewsPageViewModel
import unnamed.ViewModelKey

/** The news tabs and pages, and the view models that ViewModelFactory makes for them. */
@Module
abstract class NewsModule {

    @ContributesAndroidInjector
    abstract fun newsContainerFragment(): NewsContainerFragmentV2

    @ContributesAndroidInjector
    abstract fun newsPageFragment(): NewsPageFragmentV2

    /**
     * The key is the class a caller asks for, so a request for FeedViewModel yields the instance
     * bound here.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FeedViewModel::class)
    abstract fun feedViewModel(viewModel: FeedViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NewsContainerViewModel::class)
    abstract fun newsContainerViewModel(viewModel: NewsContainerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NewsPageViewModel::class)
    abstract fun newsPageViewModel(viewModel: NewsPageViewModel): ViewModel
}
