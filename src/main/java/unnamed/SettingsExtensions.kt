package unnamed

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import com.weldara.base.presentation.model.view.BaseModel
import com.weldara.base.presentation.model.view.settings.SettingsModel
import com.weldara.base.presentation.model.view.settings.SettingsStickyNotificationModel

/** The settings rows read their models' getters as properties. */
val BaseModel<*>.id: String get() = getId()
/**
 * Non-null types: a getter that gives null throws when read.
 */
val SettingsModel.title: String get() = getTitle()
val SettingsModel.subtitle: String get() = getSubtitle()
/**
 * The only writable one: a row's intent can be replaced after the model is built.
 */
var SettingsModel.intent: Intent?
    get() = getIntent()
    set(value) = setIntent(value)
val SettingsStickyNotificationModel.title: String get() = getTitle()

/** A row title from the app's strings. */
fun Context.title(@StringRes resId: Int): String = getString(resId)

/** The subtitle of the headers drawn in [this] style: every style leaves it empty. */
fun HeaderStyle.subtitle(): String = StringFactory.create(StringFactoryKeys.DEFAULT)

/** The look of the settings headers, one per app brand. */
enum class HeaderStyle { IMPALA }
