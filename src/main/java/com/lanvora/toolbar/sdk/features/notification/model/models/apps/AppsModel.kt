package com.lanvora.toolbar.sdk.features.notification.model.models.apps

import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel

/** The apps tab's footer: customized (an image and text of its own) or the default one. */
class AppsFooter(
    key: String, val backgroundKey: String?, val customizedIconKey: String?, val customizedText: String,
    val defaultIconKey: String?, val defaultText: String
) : NotificationItemModel(key)

/**
 * Each item names its own ActionSlot, so the list's order need not match the on-screen order.
 */
class AppsModel(
    val settings: NotificationItemModel.Link, val pageSource: String?, val footer: AppsFooter,
    val isCustomized: Boolean, val items: List<NotificationItemModel.ActionItem>
)
