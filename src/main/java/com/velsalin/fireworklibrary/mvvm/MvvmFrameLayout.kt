package com.velsalin.fireworklibrary.mvvm

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewTreeLifecycleOwner

/**
 * A layout bound to a view model; each time it is attached to a window it hands the lifecycle
 * owner that hosts it (the view tree's, else the context) to onLifecycleOwnerAttached.
 */
abstract class MvvmFrameLayout<T : ViewModel> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    abstract val viewModel: T

    abstract fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner)

    /**
     * This runs on every attach, so a view that is detached and attached again reports its owner
     * again. If neither the view tree nor the context is a LifecycleOwner, nothing is called.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (ViewTreeLifecycleOwner.get(this) ?: context as? LifecycleOwner)
            ?.let { onLifecycleOwnerAttached(it) }
    }
}
