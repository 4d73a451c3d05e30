package com.weldara.minusone.di

import dagger.Module

@Module
abstract class MinusOneModule
