/*
 * Settings list item that shows a header model's title and subtitle.
 */
package unnamed

import android.app.Activity
import android.widget.TextView
import com.weldara.base.presentation.model.view.settings.SettingsHeaderModel
import com.weldara.impala.R

class SettingsHeaderItem(
    activity: Activity,
    analytics: Analytics,
    presenter: Presenter<*>
) : BaseSettingsItem<SettingsHeaderModel>(
    R.layout.settings_fragment_header_item,
    SettingsHeaderModel::class.java,
    { model, viewFinder, _ ->
        viewFinder.find<TextView>(R.id.title) {
            // The title goes into the layout's title view, and the subtitle is bound the same way
            // below.
            TextViewBinder.bindText(it, model.title)
        }
        viewFinder.find<TextView>(R.id.subtitle) {
            TextViewBinder.bindText(it, model.subtitle)
        }
    }
)
