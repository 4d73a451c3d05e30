/*
 * Glue between OnboardingActivity and the Android pieces it uses. Page selections from ViewPager2
 * go to a callback together with a flag telling whether the pager moved backward. The view model's
 * state flow is collected into the activity, and the pages are filled from two string arrays. Once
 * the keyguard is dismissed after completion, the activity navigates to the notification
 * destination and finishes.
 */
package unnamed

import android.app.KeyguardManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanvora.toolbar.sdk.core.NavigationDestination
import com.lanvora.toolbar.sdk.features.onboarding.view.OnboardingActivity
import kotlinx.coroutines.CoroutineScope
import javax.inject.Inject

class LockScreenActiveCheckerUtil @Inject constructor(private val keyguardManager: KeyguardManager) {
    fun isLockScreenActive() = keyguardManager.isKeyguardLocked
}

/** Once the keyguard is gone, the completed onboarding goes on to the notification. */
class OnboardingKeyguardDismissCallback(private val activity: OnboardingActivity) : KeyguardManager.KeyguardDismissCallback() {
    override fun onDismissSucceeded() {
        // Navigation starts before the activity finishes with its transition.
        activity.getNavigator().navigateTo(NavigationDestination.NOTIFICATION)
        OnboardingActivity.finishWithTransition(activity)
    }
}

/** Reports each selected page with whether the pager went back to it. */
class OnboardingPageChangeCallback(private val onPageChanged: (Int, Int, Boolean) -> Unit) : ViewPager2.OnPageChangeCallback() {
    /**
     * last starts at 0, so the first selection is never reported as going back. Selecting 2 and
     * then 1 reports the second selection as reversed.
     */
    private var last = 0

    override fun onPageSelected(position: Int) {
        onPageChanged(position, 0, position < last)
        last = position
    }
}

/** Hands each onboarding state to the screen while it is created. */
class OnboardingStateCollector(private val activity: OnboardingActivity, @Suppress("UNUSED_PARAMETER") completion: Any?) : suspend (CoroutineScope) -> Unit {
    /**
     * collect does not return while the flow is active, so this runs until its coroutine is
     * cancelled. A StateFlow hands over its current state first, so the screen is filled at once.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        activity.getViewModel().state.collect { OnboardingActivity.updateState(activity, it) }
}

/** The onboarding pages: a title and a text each, from the string arrays. */
class OnboardingPagerAdapter(activity: OnboardingActivity) : RecyclerView.Adapter<OnboardingPagerAdapter.Page>() {
    private val titles = activity.resources.getStringArray(R.array.ribbon_onboarding_titles)
    private val texts = activity.resources.getStringArray(R.array.ribbon_onboarding_texts)

    class Page(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The page count follows the titles array alone. The texts array needs at least as many
     * entries, or texts[position] throws.
     */
    override fun getItemCount() = titles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Page(LayoutInflater.from(parent.context).inflate(R.layout.ribbon_item_onboarding_page, parent, false))

    override fun onBindViewHolder(holder: Page, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.textView_onboardingTitle).text = titles[position]
        holder.itemView.findViewById<TextView>(R.id.textView_onboardingText).text = texts[position]
    }
}
