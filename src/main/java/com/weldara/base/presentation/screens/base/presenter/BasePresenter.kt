package com.weldara.base.presentation.screens.base.presenter

import io.reactivex.disposables.CompositeDisposable

/**
 * A screen's presenter, kept by its PresenterLoader across configuration changes: the screen
 * attaches itself as the view once the presenter is up, and detaches when its view goes.
 */
abstract class BasePresenter<V> {

    protected var view: V? = null
        private set

    /** Subscriptions of the attached view, cleared when it detaches. */
    protected val disposables = CompositeDisposable()

    open fun onViewAttached(view: V) {
        this.view = view
    }

    open fun onViewDetached() {
        view = null
        // clear, not dispose, keeps the CompositeDisposable usable for the next view attached.
        disposables.clear()
    }

    /** The screen is gone for good. */
    open fun onDestroy() {
        // The base class only detaches; subclasses add their own teardown.
        onViewDetached()
    }
}
