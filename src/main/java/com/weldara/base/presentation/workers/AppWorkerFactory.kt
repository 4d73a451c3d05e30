package com.weldara.base.presentation.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import dagger.MapKey
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlin.reflect.KClass
import unnamed.ChildWorkerFactory

/** Keys a ChildWorkerFactory in the app's worker map by the worker class it creates. */
@MapKey
@Target(AnnotationTarget.FUNCTION)
annotation class WorkerKey(val value: KClass<out ListenableWorker>)

/**
 * The app's WorkManager factory: a worker whose class has a ChildWorkerFactory in the Dagger map
 * is made by it with its injected dependencies; any other worker is left to WorkManager's default.
 */
@Singleton
class AppWorkerFactory @Inject constructor(
    private val factories: Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<ChildWorkerFactory>>
) : WorkerFactory() {

    /**
     * Workers are matched by exact class name, so a key must be the worker's own class. Returning
     * null leaves the worker to WorkManager's default, reflective creation.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        factories.entries
            .firstOrNull { it.key.name == workerClassName }
            ?.value?.get()
            ?.createWorker(appContext, workerParameters)
}
