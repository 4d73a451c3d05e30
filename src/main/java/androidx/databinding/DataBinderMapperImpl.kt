package androidx.databinding

import android.view.View
import com.weldara.impala.R
import unnamed.SettingsFragmentStickyNotificationOptionBinding

/**
 * The app's data-binding mapper, which DataBindingUtil loads by this name: each data-binding
 * layout, known by its root's "layout/<name>_0" tag, and the binding class made for it.
 */
class DataBinderMapperImpl : DataBinderMapper() {

    /**
     * Keys are the tags that generated layout roots carry. Any other tag, null included, maps to
     * 0, which means no layout.
     */
    private val layoutIds = mapOf(
        "layout/settings_fragment_sticky_notification_option_0" to R.layout.settings_fragment_sticky_notification_option
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.settings_fragment_sticky_notification_option -> SettingsFragmentStickyNotificationOptionBinding(view)
            else -> null
        }

    /**
     * Only single-root layouts are mapped, so a layout with several root views never gets a
     * binding here.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = layoutIds[tag] ?: 0

    override fun convertBrIdToString(localId: Int): String? = null
}

/** Generated with the mapper: no binding adapter of this app needs an instance, so it is empty. */
interface DataBindingComponent
