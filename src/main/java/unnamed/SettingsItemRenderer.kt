/*
 * Binds a settings row layout to a SettingsModel and handles its taps. The base class gets the
 * layout, the model class and a lambda forwarding each model and view finder to bindItem, which
 * sets title and subtitle and installs a root click listener. A click logs an analytics event and
 * launches the model's intent if some activity resolves it. In debug builds the force-update and
 * force-crash actions are handled specially, and any other case logs an error.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.weldara.base.presentation.model.view.settings.SettingsModel
import com.weldara.base.presentation.screens.settings.fragment.SettingsFragment
import com.weldara.impala.R
import me.smorenburg.hal.core.utils.LoggerUtil
import java.util.Locale

internal class SettingsItemRenderer(
    activity: Activity,
    analytics: Analytics,
    presenter: SettingsPresenter
) : BaseSettingsItem<SettingsModel>(
    R.layout.settings_fragment_item, SettingsModel::class.java,
    { settingsModel, finder, _ ->
        bindItem(
            analytics,
            activity,
            presenter,
            settingsModel,
            finder
        )
    }) {

    companion object {
        private fun bindItem(
            analytics: Analytics,
            activity: Activity,
            presenter: SettingsPresenter,
            settingsModel: SettingsModel,
            finder: ViewFinder
        ) {
            finder.bind<TextView>(R.id.title) {
                bindTitle(settingsModel, it)
            }
            finder.bind<TextView>(R.id.subtitle) {
                bindSubtitle(settingsModel, it)
            }

            finder.getRootView()
                .setOnClickListener {
                    onItemClicked(analytics, settingsModel, activity, presenter, it)
                }
        }

        private fun bindTitle(model: SettingsModel, textView: TextView) {
            textView.bindText(model.title)
        }

        private fun bindSubtitle(model: SettingsModel, textView: TextView) {
            textView.bindText(model.subtitle)
        }

        private fun onItemClicked(
            analytics: Analytics,
            model: SettingsModel,
            activity: Activity,
            presenter: SettingsPresenter,
            view: View
        ) {
            // The id is lowercased with Locale.ROOT so it does not depend on the device locale,
            // and it is logged before the null check, so every click is counted.
            analytics.logEvent(SettingsItemClickEvent(model.id.lowercase(Locale.ROOT)))
            // A null intent goes to MissingIntentHandler and nothing else runs.
            if (model.intent == null) {
                MissingIntentHandler.handle()
                return
            }
            // Every resolvable intent starts for a result under the notification-change request
            // code, whichever setting the row is for.
            if (model.intent?.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(model.intent, SettingsFragment.REQUEST_CODE_NOTIFICATION_CHANGE)
            } else if (model.intent?.action.equals(SettingsFragment.FORCE_UPDATE_INTENT, ignoreCase = false) && AppConfig.isDebug()) {
                // Reached only when no activity resolves the intent, its action equals
                // FORCE_UPDATE_INTENT case-sensitively, and the build is debug.
                presenter.requestFirebaseUpdate()
            } else if (model.intent?.action.equals(
                    SettingsFragment.FORCE_CRASH_INTENT,
                    ignoreCase = false
                ) && AppConfig.isDebug()
            ) {
                // Thrown from the click listener only in debug builds when the action is
                // FORCE_CRASH_INTENT.
                throw Exception("Caused by Debug Force crash")
            } else {
                // Any other case, including release builds with the debug actions, only logs an
                // error, with a new RuntimeException supplying the stack trace.
                LoggerUtil.e(
                    "Settings Renderer", RuntimeException(),
                    "Settings Link: ${model.title} is null or not valid, cant handle the deeplink, check schema ${model.intent}"
                )
            }
        }
    }
}
