/*
 * Collects the view model's side-effect flow and passes each value to the activity through
 * SideEffectCollector. observe suspends until the flow completes or the coroutine is cancelled.
 */
package unnamed

import com.lanvora.toolbar.sdk.features.appssettings.view.AppsSettingsActivity

class ObserveSideEffectsContinuation(
    private val activity: AppsSettingsActivity
) {
    suspend fun observe() {
        val sideEffects = AppsSettingsActivity.getViewModel(activity).sideEffects
        sideEffects.collect(SideEffectCollector(activity))
    }
}
