/*
 * Binds a settings row whose switch turns the sticky notification on or off. The binder lambda
 * sets the title and makes a tap on the row click the switch. It loads the switch's initial state
 * from the presenter and attaches a change listener. On each change the listener locks the row and
 * switch for a short time, then starts or clears the notification through the presenter. It also
 * logs an on or off analytics event keyed by the lowercased model id and saves the new state in
 * preferences.
 */
package unnamed

import android.os.Handler
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.weldara.base.presentation.model.view.settings.SettingsStickyNotificationModel
import com.weldara.impala.R
import java.util.Locale

class StickyNotificationOptionItem(analytics: Analytics, private val presenter: Presenter<*>)
    : BaseSettingsItem<SettingsStickyNotificationModel>(
        R.layout.settings_fragment_sticky_notification_option,
        SettingsStickyNotificationModel::class.java,
        { model,
          finder,
          _ ->
            run {
                // A Handler built without arguments uses the looper of the thread running this
                // binder, and the delayed re-enable posts to it.
                val handler = Handler()
                val binding = DataBindingUtil.bind<SettingsFragmentStickyNotificationOptionBinding?>(finder.rootView())

                finder.onView(R.id.title) { view: TextView -> view.setTitleText(model) }
                // A tap on the row forwards to the switch, so both gestures reach the same change
                // listener.
                binding?.root?.setOnClickListener { onRowClick(finder, it) }
                // The checked state is set before this bind attaches its listener, so the initial
                // value does not run onSwitchChanged.
                finder.find<Switch>(R.id.stickySwitch).isChecked = presenter.isStickyNotificationEnabled()
                finder.find<Switch>(R.id.stickySwitch).setOnCheckedChangeListener { buttonView: CompoundButton,
                                                                                 isChecked: Boolean ->
                    onSwitchChanged(
                            binding,
                            handler,
                            presenter,
                            analytics,
                            model,
                            buttonView,
                            isChecked
                    )
                }
            }
        }
) {

    companion object {

        private fun TextView.setTitleText(model: SettingsStickyNotificationModel) {
            bindText(model.title)
        }

        private fun onRowClick(finder: ViewFinder,
                               v: View) {
            // performClick toggles the switch, which fires its checked-change listener.
            finder.find<Switch>(R.id.stickySwitch).performClick()
        }

        private fun onSwitchChanged(binding: SettingsFragmentStickyNotificationOptionBinding?,
                                    handler: Handler,
                                    presenter: Presenter<*>,
                                    analytics: Analytics,
                                    model: SettingsStickyNotificationModel,
                                    buttonView: CompoundButton,
                                    isChecked: Boolean) {
            binding?.root?.setEnabled(false)
            // The lock lasts 100 ms after switching on and 2500 ms after switching off. A second
            // toggle within that window is blocked.
            val clickableDelayInMillis: Long = (if (isChecked) 100 else 2500).toLong()
            buttonView.setEnabled(false)
            handler.postDelayed(Runnable {
                restoreEnabled(binding, buttonView)
            }, clickableDelayInMillis)

            if (isChecked) {
                // The notification is started only when it is not already running, which avoids a
                // second start.
                if (!StickyNotificationHelper.isRunning(buttonView.context)) {
                    presenter.startStickyNotification()
                }
                analytics.logEvent(
                        AnalyticsEventImpl(
                                model.id.lowercase(Locale.ROOT),
                                "status_on"
                        )
                )
            } else {
                presenter.clearStickyNotification()
                analytics.logEvent(
                        AnalyticsEventImpl(
                                model.id.lowercase(Locale.ROOT),
                                "status_off"
                        )
                )
            }
            // The preference is written after the presenter call, so it always records the state
            // the switch now shows.
            HuubPreferences.getInstance().putBoolean(HuubPreferences.StickyNotification.toKey(), isChecked)
        }

        private fun restoreEnabled(binding: SettingsFragmentStickyNotificationOptionBinding?,
                                   compoundButton: CompoundButton) {
            // Both views are re-enabled together. This undoes the two setEnabled(false) calls in
            // onSwitchChanged.
            binding?.root?.setEnabled(true)
            compoundButton.setEnabled(true)
        }

    }
}
