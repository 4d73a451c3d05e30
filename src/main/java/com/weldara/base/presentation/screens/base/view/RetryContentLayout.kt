/*
 * Inflates the retry view on the first showRetry only and keeps it as a child. It then switches
 * visibility over all children, so that either the retry view alone shows or every other child
 * shows.
 */
package com.weldara.base.presentation.screens.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.weldara.impala.R

/** Shows its content, or in its place an error message with a retry button. */
class RetryContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var retryView: View? = null

    fun showRetry(onRetry: () -> Unit) {
        // The view is reused on later calls, and each call replaces the click listener, so only
        // the latest onRetry runs.
        val retry = retryView ?: LayoutInflater.from(context).inflate(R.layout.view_retry, this, false)
            .also { addView(it); retryView = it }
        retry.findViewById<View>(R.id.retryButton).setOnClickListener { onRetry() }
        show(retrying = true)
    }

    fun showContent() = show(retrying = false)

    private fun show(retrying: Boolean) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if ((child === retryView) == retrying) View.VISIBLE else View.GONE
        }
    }
}
