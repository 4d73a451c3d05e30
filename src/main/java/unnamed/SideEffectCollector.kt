/*
 * Forwards each SideEffect to AppsSettingsActivity.handleSideEffect for the activity it was built
 * with, so side effects are handled in the order the flow emits them.
 */
package unnamed

import com.lanvora.toolbar.sdk.features.appssettings.view.AppsSettingsActivity
import kotlinx.coroutines.flow.FlowCollector

class SideEffectCollector(
    private val activity: AppsSettingsActivity
) : FlowCollector<SideEffect> {
    override suspend fun emit(value: SideEffect) {
        AppsSettingsActivity.handleSideEffect(activity, value)
    }
}
