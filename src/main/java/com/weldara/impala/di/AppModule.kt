package com.weldara.impala.di

import dagger.Module

@Module
abstract class AppModule
