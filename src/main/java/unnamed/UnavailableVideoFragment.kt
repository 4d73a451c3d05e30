/*
 * Shows a single TextView, built in code rather than inflated, carrying the string resource that
 * says the video is unavailable.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velsalin.fireworklibrary.R

/** The page of a video that has no file to play. */
class UnavailableVideoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            // Centres the text within the view's own bounds.
            gravity = Gravity.CENTER
            setText(R.string.fw_video_unavailable)
        }
}
