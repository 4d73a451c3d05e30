/*
 * Declares a Dagger Android subcomponent for each of the settings fragment, the horoscope screens
 * and the web screen, and provides the PresenterLoaders that their base classes inject.
 */
package com.weldara.base.di

import android.content.Context
import com.weldara.base.presentation.screens.horoscope.activity.HoroscopeDetailActivity
import com.weldara.base.presentation.screens.horoscope.di.HoroscopeDetailModule
import com.weldara.base.presentation.screens.horoscope.di.HoroscopeSignsModule
import com.weldara.base.presentation.screens.horoscope.fragment.HoroscopeSignsFragment
import com.weldara.base.presentation.screens.settings.fragment.SettingsFragment
import com.weldara.base.presentation.screens.webview.activity.WebViewActivity
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import unnamed.PresenterLoader
import unnamed.SettingsPresenter

/** The injectors of the settings and horoscope screens. */
@Module
abstract class SettingsModule {

    @ContributesAndroidInjector
    abstract fun settingsFragment(): SettingsFragment

    /**
     * HoroscopeSignsModule is installed only in this fragment's subcomponent, so its bindings are
     * visible there alone.
     */
    @ContributesAndroidInjector(modules = [HoroscopeSignsModule::class])
    abstract fun horoscopeSignsFragment(): HoroscopeSignsFragment

    @ContributesAndroidInjector(modules = [HoroscopeDetailModule::class])
    abstract fun horoscopeDetailActivity(): HoroscopeDetailActivity

    /**
     * WebViewActivity extends BaseWebViewActivity<Unit, Unit>, so it injects the
     * PresenterLoader<Unit> below; Unit is no BasePresenter, so onLoadFinished attaches nothing.
     */
    @ContributesAndroidInjector
    abstract fun webViewActivity(): WebViewActivity

    companion object {
        /**
         * Dagger matches the full generic type, so only a PresenterLoader<SettingsPresenter>
         * injection receives this loader.
         */
        @Provides
        fun provideSettingsPresenter(context: Context, presenter: SettingsPresenter) =
            PresenterLoader<SettingsPresenter>(context, presenter)

        /** The in-app web screen has no presenter. */
        @Provides
        fun provideWebViewPresenter(context: Context) = PresenterLoader<Unit>(context, Unit)
    }
}
