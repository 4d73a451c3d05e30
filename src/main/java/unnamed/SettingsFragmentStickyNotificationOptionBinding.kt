/*
 * A hand-written data binding for the sticky-notification option row: it has no variables, no
 * observed fields and nothing to bind.
 */
package unnamed

import android.view.View
import androidx.databinding.ViewDataBinding

/** The data binding of settings_fragment_sticky_notification_option: the row, with no variables. */
class SettingsFragmentStickyNotificationOptionBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        // Tags the root so DataBindingUtil.getBinding on that view returns this binding.
        setRootTag(root)
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    /**
     * Every variable is refused, so callers setting one get false.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false
}
