package com.weldara.base.presentation.screens.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.work.WorkManager
import com.weldara.base.presentation.screens.base.presenter.BasePresenter
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import unnamed.Analytics
import unnamed.PresenterLoader
import unnamed.RemoteConfig

/**
 * A screen fragment with a presenter of type [P] for its view [V] (the fragment itself). The
 * presenter comes from the injected PresenterLoader once the view exists: the fragment starts up
 * on it (onPresenterStartUp), then attaches itself as the presenter's view until the view goes.
 */
abstract class HuubAbsFragment<P, V> : DaggerFragment(), LoaderManager.LoaderCallbacks<P> {

    /** An action that the hosting screen asks of its fragment. */
    interface Action

    @Inject
    lateinit var presenterLoader: PresenterLoader<P>

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var workManager: WorkManager

    private var presenter: P? = null

    fun getPresenter(): P? = presenter

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun onPresenterStartUp()

    abstract fun onPerformAction(actions: Array<Action>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started once the view exists. initLoader reuses a loader already under this id, so a
        // recreated view gets the same presenter.
        LoaderManager.getInstance(this).initLoader(PRESENTER_LOADER_ID, null, this)
    }

    /**
     * The id and args are ignored: the injected loader is the only loader.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<P> = presenterLoader

    /**
     * The unchecked cast relies on V being this fragment's own type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onLoadFinished(loader: Loader<P>, data: P) {
        // The loader can deliver after the view is gone; the presenter is then not taken up.
        if (view == null) return
        presenter = data
        // Start-up runs before the view is attached, so the presenter has no view during
        // onPresenterStartUp.
        onPresenterStartUp()
        (data as? BasePresenter<V>)?.onViewAttached(this as V)
    }

    override fun onLoaderReset(loader: Loader<P>) {
        presenter = null
    }

    override fun onDestroyView() {
        (presenter as? BasePresenter<*>)?.onViewDetached()
        super.onDestroyView()
    }

    companion object {
        private const val PRESENTER_LOADER_ID = 1
    }
}
