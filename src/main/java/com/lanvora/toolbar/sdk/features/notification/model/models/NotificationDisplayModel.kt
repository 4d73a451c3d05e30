package com.lanvora.toolbar.sdk.features.notification.model.models

import unnamed.R

enum class TabContentType { APPS, NEWS, WEATHER }

enum class NewsKind { ARTICLE, SPONSORED }

/** The tab slots of the expanded notification, by the ids of their title and their group. */
enum class TabSlot(val titleId: Int, val groupId: Int) {
    FIRST(R.id.textView_tab1, R.id.linearLayout_tab1),
    SECOND(R.id.textView_tab2, R.id.linearLayout_tab2),
    THIRD(R.id.textView_tab3, R.id.linearLayout_tab3)
}

/** The action item slots of the apps tab: the click area, the icon and the description badge. */
enum class ActionSlot(private val clickId: Int, private val iconId: Int, private val descriptionId: Int) {
    FIRST(R.id.frameLayout_actionItem1, R.id.imageView_actionItem1, R.id.imageView_actionItem1_description),
    SECOND(R.id.frameLayout_actionItem2, R.id.imageView_actionItem2, R.id.imageView_actionItem2_description),
    THIRD(R.id.frameLayout_actionItem3, R.id.imageView_actionItem3, R.id.imageView_actionItem3_description),
    FOURTH(R.id.frameLayout_actionItem4, R.id.imageView_actionItem4, R.id.imageView_actionItem4_description);

    fun a() = clickId
    fun c() = iconId
    fun d() = descriptionId
}

/** Whether the settings icon is offered. */
class SettingsButtonModel(private val enabled: Boolean) {
    fun a() = enabled
}

/** Something the notification's views click on; key is what the click carries (a package, a URL, a tab). */
abstract class NotificationItemModel(val key: String) {
    class ActionItem(key: String, private val iconKey: String?, private val descriptionKey: String, private val slot: ActionSlot, private val label: String) :
        NotificationItemModel(key) {
        fun c() = iconKey
        fun d() = descriptionKey
        fun f() = slot
        fun j() = label
    }

    class TabItem(private val slot: TabSlot, private val type: TabContentType, private val title: String) : NotificationItemModel(type.name) {
        fun a() = slot
        fun c() = type
        fun d() = title
    }

    class OnboardingViewItem(key: String) : NotificationItemModel(key)

    class Link(key: String) : NotificationItemModel(key)

    class Navigation(key: String, private val enabled: Boolean) : NotificationItemModel(key) {
        fun a() = enabled
    }

    class NewsContent(
        key: String, private val imageKey: String, private val category: String, private val kind: NewsKind,
        private val publisherType: String, private val logoKey: String, private val title: String
    ) : NotificationItemModel(key) {
        fun a() = imageKey
        fun c() = category
        fun g() = kind
        fun h() = publisherType
        fun j() = logoKey
        fun m() = title
    }
}

class NewsModel(
    private val content: NotificationItemModel.NewsContent, private val settings: NotificationItemModel.Link,
    private val sponsor: NotificationItemModel.Link, private val next: NotificationItemModel.Navigation,
    private val previous: NotificationItemModel.Navigation
) {
    fun a() = content
    fun c() = settings
    fun d() = sponsor
    fun e() = next
    fun f() = previous
}

/** All that the expanded sticky notification shows; the tab models are null when their data is missing. */
class NotificationDisplayModel(
    private val appName: String, private val header: String, private val smallIconKey: String?,
    private val tabs: List<NotificationItemModel.TabItem>, private val selectedTab: TabContentType,
    private val apps: com.lanvora.toolbar.sdk.features.notification.model.models.apps.AppsModel?, private val news: NewsModel?,
    private val weather: com.lanvora.toolbar.sdk.features.notification.model.models.weather.WeatherModel?,
    private val settings: SettingsButtonModel, private val expandCollapse: NotificationItemModel.Link,
    private val onboarding: NotificationItemModel.OnboardingViewItem?, private val showHeader: Boolean, private val clickable: Boolean
) {
    fun a() = appName
    fun c() = apps
    fun e() = header
    fun f() = expandCollapse
    fun g() = news
    fun h() = onboarding
    fun l() = selectedTab
    fun m() = settings
    fun n() = smallIconKey
    fun q() = tabs
    fun s() = weather
    fun t() = clickable
    fun u() = showHeader
}
