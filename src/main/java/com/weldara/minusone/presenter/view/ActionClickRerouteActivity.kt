/*
 * Turns a feed-item or news-home click into navigation and then closes itself. onCreate and
 * onNewIntent both read the intent action, the item position and the parcelled EditorialItemModel,
 * and pass them to routeClick. They call finish whether or not anything was routed. For a feed
 * item, routeClick opens the item's link through AppNavigator and logs a FeedItemClickEvent whose
 * host and path come from the link rebuilt as a deep-link Uri.
 */
package com.weldara.minusone.presenter.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.weldara.minusone.R
import com.weldara.minusone.domain.model.EditorialItemModel
import dagger.android.DaggerActivity
import javax.inject.Inject
import unnamed.AppNavigator
import unnamed.DeepLinkUriBuilder
import unnamed.FeedItemClickEvent
import unnamed.HuubAnalytics

class ActionClickRerouteActivity : DaggerActivity() {

  @Inject
  lateinit var appNavigator: AppNavigator

  @Inject
  lateinit var huubAnalytics: HuubAnalytics

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_action_click_reroute)

    intent?.let { intent ->
      val action = intent.action
      val index = intent.getIntExtra("minusone_data_index", 15)
      val editorialItemModel = intent.getParcelableExtra<EditorialItemModel>("minusone_data")

      routeClick(action, index, editorialItemModel)
    }

    // This runs even when the intent is null, so the activity never stays open.
    finish()
  }

  /**
   * Does the same reading and routing as onCreate, for an intent delivered to an existing
   * instance.
   */
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)

    intent?.let {
      val action = intent.action
      val index = intent.getIntExtra("minusone_data_index", 15)
      val editorialItemModel = intent.getParcelableExtra<EditorialItemModel>("minusone_data")

      routeClick(action, index, editorialItemModel)
    }

    finish()
  }

  private fun routeClick(action: String?,
                         index: Int,
                         editorialItemModel: EditorialItemModel?) {

    // An unknown or null action has no effect. A feed click without an item model is also dropped,
    // with neither navigation nor analytics.
    when(action) {

      "feed_item_click" -> {
        editorialItemModel?.let { editorialItemModelValue ->
          appNavigator.openDeepLink(editorialItemModelValue.content.link, "")
          huubAnalytics.logEvent(buildClickEvent(index, editorialItemModelValue))
        }
      }

      "news_home_click" -> {
        appNavigator.openNewsHome("")
      }

    }

  }

  private fun buildClickEvent(index: Int, editorialItemModelValue: EditorialItemModel): FeedItemClickEvent {
    val deepLink = buildDeepLinkUri(editorialItemModelValue.content.link)

    return FeedItemClickEvent(
        editorialItemModelValue.id,
        deepLink?.host ?: "",
        editorialItemModelValue.content.title,
        deepLink?.path ?: "",
        editorialItemModelValue.content.source.name,
        editorialItemModelValue.category,
        index,
        editorialItemModelValue.type
    )
  }

  private fun buildDeepLinkUri(path: String): Uri? {
    // The scheme depends on the partner_id string resource: one partner gets its own scheme, and
    // every other value keeps the default.
    var prefix = "tmobile://"
    if (getString(R.string.partner_id) == "metro") {
      prefix = "metro://"
    }

    return DeepLinkUriBuilder.build(prefix, path)
  }
}
