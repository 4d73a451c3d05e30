package com.weldara.home.di

import dagger.Module

@Module
abstract class HomeModule
