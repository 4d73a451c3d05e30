/*
 * Shows an error screen from the arguments set by newInstance. Its two button clicks go to the
 * hosting activity when that activity implements ErrorStateListener.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment

/** What a screen showing ErrorStateFragment does on its two buttons. */
interface ErrorStateListener {
    fun onPrimaryErrorAction()
    fun onSecondaryErrorAction()
}

/** An error's icon, title and message, with a primary (try again) and a secondary (close) button for the hosting screen. */
class ErrorStateFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ribbon_fragment_error_state, container, false)
        // Throws IllegalStateException when the fragment was created without arguments, since
        // requireArguments needs them; newInstance always sets them.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.textView_errorTitle).text = args.getString(TITLE)
        view.findViewById<TextView>(R.id.textView_errorMessage).text = args.getString(MESSAGE)
        view.findViewById<ImageView>(R.id.imageView_errorIcon).setImageResource(args.getInt(ICON))
        // The listener is read once, when the view is made. A host that does not implement the
        // interface gets buttons that do nothing.
        val listener = activity as? ErrorStateListener
        view.findViewById<View>(R.id.button_errorPrimary).setOnClickListener { listener?.onPrimaryErrorAction() }
        view.findViewById<View>(R.id.button_errorSecondary).setOnClickListener { listener?.onSecondaryErrorAction() }
        return view
    }

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val ICON = "icon"

        /**
         * The values go in an arguments Bundle rather than constructor parameters, so the system
         * can recreate the fragment with them.
         */
        fun newInstance(title: String, message: String, icon: Int) = ErrorStateFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(MESSAGE, message)
                putInt(ICON, icon)
            }
        }
    }
}
