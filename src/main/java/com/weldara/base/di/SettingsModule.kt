package com.weldara.base.di

import dagger.Module

@Module
abstract class SettingsModule
