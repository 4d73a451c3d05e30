/*
 * Dagger module that wraps the injected horoscope detail presenter in a PresenterLoader built with
 * the supplied Android context.
 */
package com.weldara.base.presentation.screens.horoscope.di

import android.content.Context
import dagger.Module
import dagger.Provides
import unnamed.HoroscopeDetailPresenter
import unnamed.PresenterLoader

@Module
class HoroscopeDetailModule {

    @Provides
    fun provideDetailPresenter(context: Context, presenter: HoroscopeDetailPresenter) = PresenterLoader<Any>(context, presenter)

}
