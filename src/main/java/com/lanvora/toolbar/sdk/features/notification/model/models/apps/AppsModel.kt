package com.lanvora.toolbar.sdk.features.notification.model.models.apps

import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel

/** The apps tab's footer: customized (an image and text of its own) or the default one. */
class AppsFooter(
    key: String, private val backgroundKey: String?, private val customizedIconKey: String?, private val customizedText: String,
    private val defaultIconKey: String?, private val defaultText: String
) : NotificationItemModel(key) {
    fun a() = backgroundKey
    fun c() = customizedIconKey
    fun d() = customizedText
    fun e() = defaultIconKey
    fun f() = defaultText
}

class AppsModel(
    private val settings: NotificationItemModel.Link, private val pageSource: String?, private val footer: AppsFooter,
    private val customized: Boolean, private val items: List<NotificationItemModel.ActionItem>
) {
    fun a() = settings
    fun c() = pageSource
    fun d() = footer
    fun e() = customized
    fun f() = items
}
