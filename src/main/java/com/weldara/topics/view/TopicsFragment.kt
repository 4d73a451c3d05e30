package com.weldara.topics.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import unnamed.HomeViewModel

/** The onboarding's topics: one button per news category of the home screen's state. */
class TopicsFragment : Fragment() {

    interface Listener {
        fun onTopicSelected(title: String)
    }

    /**
     * A plain vertical list that each state fills.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }

    /**
     * Observing through viewLifecycleOwner stops updates when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view as LinearLayout
        // The home activity made the view model before it shows the onboarding, so this is that one.
        ViewModelProvider(requireActivity()).get(HomeViewModel::class.java).uiState.observe(viewLifecycleOwner) { state ->
            list.removeAllViews()
            // Every state rebuilds all buttons; duplicate titles get separate buttons.
            state.topics.forEach { title ->
                list.addView(Button(list.context).apply {
                    text = title
                    // Only a Listener host gets the tap, with the button's title.
                    setOnClickListener { (activity as? Listener)?.onTopicSelected(title) }
                })
            }
        }
    }
}
