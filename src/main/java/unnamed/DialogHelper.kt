/*
 * Shows and hides the onboarding panel inside a host activity. show adds the topics list once,
 * wires done and skip callbacks that both end in dismiss, and reveals the panel. dismiss hides the
 * panel and drops its listeners. Both return early when the layout has no onboarding panel.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.weldara.home.R
import com.weldara.topics.view.TopicsFragment

/** The onboarding over the home screen: topics to pick from, a done and a skip button. */
object DialogHelper {

    interface DialogListener {
        /** [dismissed] is true when the onboarding was closed without a topic or done. */
        fun onDialogDismissed(dismissed: Boolean)
    }

    fun <T> show(activity: T) where T : FragmentActivity, T : HomeEventListener, T : DialogListener {
        val panel = activity.findViewById<View>(R.id.onboarding) ?: return
        // The container may already hold the fragment, e.g. after the activity is recreated, so
        // the fragment is added only when the container is empty.
        if (activity.supportFragmentManager.findFragmentById(R.id.topicsContainer) == null) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.topicsContainer, TopicsFragment())
                .commit()
        }
        val done = {
            dismiss(activity)
            activity.onOnboardingDismissed()
            activity.onDialogDismissed(false)
        }
        val skip = {
            dismiss(activity)
            activity.onOnboardingSkipped()
            activity.onDialogDismissed(true)
        }
        // The activity holds both callbacks. Of the two, only skip is also bound to a button here.
        activity.setOnboardingListeners(done, skip)
        panel.findViewById<View>(R.id.skipButton).setOnClickListener { skip() }
        ViewVisibility.show(panel)
        activity.onOnboardingShown()
    }

    fun dismiss(activity: Activity) {
        val panel = activity.findViewById<View>(R.id.onboarding) ?: return
        ViewVisibility.hide(panel)
        panel.findViewById<View>(R.id.skipButton).setOnClickListener(null)
        (activity as? HomeEventListener)?.clearOnboardingDoneListener()
    }
}
