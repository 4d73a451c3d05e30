/*
 * Dagger module that supplies a PresenterLoader for the horoscope signs screen, exposing the
 * concrete presenter implementation through the HoroscopeSignsPresenter interface type.
 */
package com.weldara.base.presentation.screens.horoscope.di

import android.content.Context
import dagger.Module
import dagger.Provides
import unnamed.HoroscopeSignsPresenter
import unnamed.HoroscopeSignsPresenterImpl
import unnamed.PresenterLoader

@Module
class HoroscopeSignsModule {

    @Provides
    fun provideSignsPresenter(context: Context, presenter: HoroscopeSignsPresenterImpl) = PresenterLoader<HoroscopeSignsPresenter>(context, presenter)
}
