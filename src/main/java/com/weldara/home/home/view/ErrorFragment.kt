package com.weldara.home.home.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.weldara.home.R
import unnamed.HomeEventListener

/** The home screen's error state: a message and a retry button that loads the home data and the news tabs again. */
class ErrorFragment : Fragment(R.layout.fragment_home_error) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a HomeEventListener host reacts; with any other activity the button does nothing.
        // onRetry runs before onReloadRequested.
        view.findViewById<View>(R.id.retryButton).setOnClickListener {
            // The news container replaces this screen and reloads its tabs.
            (activity as? HomeEventListener)?.run { onRetry(); onReloadRequested() }
        }
    }
}
