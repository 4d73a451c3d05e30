package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel
import javax.inject.Inject

/** The broadcasts behind the sticky notification's clicks, addressed to the host app's package. */
class NotificationIntentBuilder @Inject constructor(private val context: Context) {
    /**
     * A null extra is still put, so the key is present with a null value.
     */
    fun buildPendingIntent(requestCode: Int, item: NotificationItemModel, pageSource: String, tab: String, extra: String? = null): PendingIntent =
        pendingIntent(requestCode, clickIntent(item, pageSource, tab).putExtra(EXTRA_EXTRA, extra))

    /** A click of the news tab or its arrows, carrying the news item shown (if any). */
    fun createNewsPendingIntent(requestCode: Int, item: NotificationItemModel, pageSource: String, tab: String, news: NotificationItemModel.NewsContent?): PendingIntent =
        pendingIntent(requestCode, clickIntent(item, pageSource, tab).putExtra(EXTRA_NEWS, news?.key))

    /** Tells that a news item is being shown. */
    fun createNewsIntent(news: NotificationItemModel.NewsContent, tab: String): Intent =
        Intent(ACTION_NEWS_SHOWN).setPackage(context.packageName).putExtra(EXTRA_KEY, news.key).putExtra(EXTRA_TAB, tab)

    /**
     * setPackage keeps the broadcast inside this app's package. EXTRA_ITEM carries the item's
     * class simple name, which tells receivers the kind of item.
     */
    private fun clickIntent(item: NotificationItemModel, pageSource: String, tab: String) = Intent(ACTION_CLICK)
        .setPackage(context.packageName).putExtra(EXTRA_ITEM, item.javaClass.simpleName).putExtra(EXTRA_KEY, item.key)
        .putExtra(EXTRA_PAGE_SOURCE, pageSource).putExtra(EXTRA_TAB, tab)

    /**
     * Intents differing only in extras match one PendingIntent, and FLAG_UPDATE_CURRENT replaces
     * its extras. So two clicks with the same action and request code share the extras built last.
     * Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
     */
    private fun pendingIntent(requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /**
     * In the static buildPendingIntent, only bit 16 of mask is read. Mask 16 passes null for
     * extra; mask 0 passes extra on.
     */
    companion object {
        const val ACTION_CLICK = "com.lanvora.toolbar.sdk.NOTIFICATION_CLICK"
        // createNewsIntent builds a plain Intent with this action, not a PendingIntent; the caller
        // sends it.
        const val ACTION_NEWS_SHOWN = "com.lanvora.toolbar.sdk.NEWS_SHOWN"
        const val EXTRA_ITEM = "item"
        const val EXTRA_KEY = "key"
        const val EXTRA_PAGE_SOURCE = "page_source"
        const val EXTRA_TAB = "tab"
        const val EXTRA_NEWS = "news"
        const val EXTRA_EXTRA = "extra"

        /** buildPendingIntent with the defaults for the arguments whose bit is set in mask (bit 4: extra). */
        @JvmStatic
        fun buildPendingIntent(
            builder: NotificationIntentBuilder, requestCode: Int, item: NotificationItemModel, pageSource: String, tab: String,
            extra: String?, mask: Int, marker: Any?
        ): PendingIntent = builder.buildPendingIntent(requestCode, item, pageSource, tab, if (mask and 16 != 0) null else extra)
    }
}
