package com.lanvora.toolbar.sdk.features.notification.model.models

import unnamed.R

/**
 * Constant names are keys: TabItem's key is type.name, and the click receiver maps it back with
 * valueOf. Renaming a constant breaks clicks on notifications already posted.
 */
enum class TabContentType { APPS, NEWS, WEATHER }

enum class NewsKind { ARTICLE, SPONSORED }

/** The tab slots of the expanded notification, by the ids of their title and their group. */
enum class TabSlot(val titleId: Int, val groupId: Int) {
    /**
     * One constant per tab view in the layout, so a fourth tab needs new views as well as a
     * constant.
     */
    FIRST(R.id.textView_tab1, R.id.linearLayout_tab1),
    SECOND(R.id.textView_tab2, R.id.linearLayout_tab2),
    THIRD(R.id.textView_tab3, R.id.linearLayout_tab3)
}

/** The action item slots of the apps tab: the click area, the icon and the description badge. */
enum class ActionSlot(val clickId: Int, val iconId: Int, val descriptionId: Int) {
    FIRST(R.id.frameLayout_actionItem1, R.id.imageView_actionItem1, R.id.imageView_actionItem1_description),
    SECOND(R.id.frameLayout_actionItem2, R.id.imageView_actionItem2, R.id.imageView_actionItem2_description),
    THIRD(R.id.frameLayout_actionItem3, R.id.imageView_actionItem3, R.id.imageView_actionItem3_description),
    FOURTH(R.id.frameLayout_actionItem4, R.id.imageView_actionItem4, R.id.imageView_actionItem4_description)
}

/** Whether the settings icon is offered. */
class SettingsButtonModel(val isEnabled: Boolean)

/** Something the notification's views click on; key is what the click carries (a package, a URL, a tab). */
abstract class NotificationItemModel(val key: String) {
    /**
     * The key is a package that the receiver opens through getLaunchIntentForPackage. A key with
     * no launchable app, the empty one included, opens the SDK's entry instead.
     */
    class ActionItem(key: String, val iconKey: String?, val descriptionKey: String, val slot: ActionSlot, val label: String) :
        NotificationItemModel(key)

    /**
     * The key is the type's name, so a tab click carries exactly what valueOf needs.
     */
    class TabItem(val slot: TabSlot, val type: TabContentType, val title: String) : NotificationItemModel(type.name)

    class OnboardingViewItem(key: String) : NotificationItemModel(key)

    class Link(key: String) : NotificationItemModel(key)

    /**
     * The receiver reads the direction from key: ending in "_next" pages forward, and anything
     * else pages back.
     */
    class Navigation(key: String, val isEnabled: Boolean) : NotificationItemModel(key)

    /**
     * The key is the article URL, which the receiver opens with ACTION_VIEW.
     */
    class NewsContent(
        key: String, val imageKey: String, val category: String, val kind: NewsKind,
        val publisherType: String, val logoKey: String, val title: String
    ) : NotificationItemModel(key)
}

class NewsModel(
    val content: NotificationItemModel.NewsContent, val settings: NotificationItemModel.Link,
    val sponsor: NotificationItemModel.Link, val next: NotificationItemModel.Navigation,
    val previous: NotificationItemModel.Navigation
)

/** All that the expanded sticky notification shows; the tab models are null when their data is missing. */
class NotificationDisplayModel(
    val appName: String, val header: String, val smallIconKey: String?,
    val tabs: List<NotificationItemModel.TabItem>, val selectedTab: TabContentType,
    val apps: com.lanvora.toolbar.sdk.features.notification.model.models.apps.AppsModel?, val news: NewsModel?,
    val weather: com.lanvora.toolbar.sdk.features.notification.model.models.weather.WeatherModel?,
    val settings: SettingsButtonModel, val expandCollapse: NotificationItemModel.Link,
    val onboarding: NotificationItemModel.OnboardingViewItem?, val isHeaderShown: Boolean, val isClickable: Boolean
)
