/*
 * Builds the RemoteViews for the expanded sticky notification from a NotificationDisplayModel. The
 * constructor stores its collaborators, derives pageSource, then binds the tab strip and tab
 * content, the settings icon and the whole-notification click area, and binds the header only when
 * asked. Only the selected tab gets content: its own layout, or an error layout when its model is
 * null, is added to the emptied content container, and the tab-specific binders then set views
 * inside it. Every click target receives a PendingIntent from NotificationIntentBuilder tagged
 * with pageSource and the selected tab's name, and images come from CacheImageDataSource by key.
 * The fields must be set before any bind method runs, because each binder reads them.
 */
package com.lanvora.toolbar.sdk.features.notification.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.lanvora.toolbar.sdk.features.notification.model.models.NewsKind;
import com.lanvora.toolbar.sdk.features.notification.model.models.NewsModel;
import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationDisplayModel;
import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel;
import com.lanvora.toolbar.sdk.features.notification.model.models.TabContentType;
import com.lanvora.toolbar.sdk.features.notification.model.models.apps.AppsModel;
import com.lanvora.toolbar.sdk.features.notification.model.models.weather.WeatherContentItemModel;
import com.lanvora.toolbar.sdk.features.notification.model.models.weather.WeatherModel;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import unnamed.CacheImageDataSource;
import unnamed.NotificationIntentBuilder;
import unnamed.PageSourceResolver;
import unnamed.Preconditions;
import unnamed.TextFormatter;
import unnamed.ViewVisibility;
import unnamed.WeatherForecastType;
import unnamed.R.color;
import unnamed.R.drawable;
import unnamed.R.id;
import unnamed.R.layout;
import unnamed.R.string;

/**
 * The instance is itself the root RemoteViews. Child RemoteViews for tab content and weather rows
 * are nested into it with addView, and every setter call is recorded as an action that is applied
 * in order when the notification is rendered.
 */
public final class StickyNotificationExpandedView extends RemoteViews {
    public final Context context;
    public final NotificationDisplayModel displayModel;
    public final NotificationIntentBuilder notificationIntentBuilder;
    public final CacheImageDataSource cacheImageDataSource;
    /**
     * Taken from the apps model even when another tab is selected, and passed unchanged to every
     * PendingIntent built here. resolve receives null when there is no apps model.
     */
    public final String pageSource;

    public StickyNotificationExpandedView(
        Context context,
        NotificationDisplayModel displayModel,
        NotificationIntentBuilder notificationIntentBuilder,
        CacheImageDataSource cacheImageDataSource,
        int layoutResId
    ) {
        // The layout given here is the root whose view ids all later setters address. The package
        // name makes the host inflate it from this app's resources.
        super(context.getPackageName(), layoutResId);
        Preconditions.checkNotNullParameter(context, "context");
        Preconditions.checkNotNullParameter(displayModel, "displayModel");
        Preconditions.checkNotNullParameter(notificationIntentBuilder, "notificationIntentBuilder");
        Preconditions.checkNotNullParameter(cacheImageDataSource, "cacheImageDataSource");

        this.context = context;
        this.displayModel = displayModel;
        this.notificationIntentBuilder = notificationIntentBuilder;
        this.cacheImageDataSource = cacheImageDataSource;
        AppsModel model = displayModel.getApps();
        this.pageSource = PageSourceResolver.resolve(model != null ? model.getPageSource() : null);

        // Runs after all fields are set, since each binder reads them. The header is bound last
        // and only on request; otherwise its views keep the layout's own values.
        bindTabsAndContent();
        bindSettingsButton();
        bindNotificationClick();

        if (displayModel.isHeaderShown()) {
            bindHeader();
        }
    }

    /**
     * Used by bindTabsAndContent when the selected tab's model is null, after the container was
     * emptied, so the error layout becomes its only child.
     */
    public final void showErrorContent() {
        addView(id.relativeLayout_tab_content_container, new RemoteViews(
            this.context.getPackageName(),
            layout.ribbon_sticky_notification_content_error
        ));
    }

    /**
     * The item's slot supplies three view ids, so the same method can fill any fixed position of
     * the apps layout. Call it only after the apps content layout has been added, because those
     * ids live there.
     */
    public final void addActionItem(NotificationItemModel.ActionItem item) {
        int clickId = item.getSlot().getClickId();
        int iconId = item.getSlot().getIconId();
        int descriptionId = item.getSlot().getDescriptionId();

        Bitmap iconBitmap = this.cacheImageDataSource.loadBitmap(item.getIconKey());
        // iconBitmapResult is non-null only when the cache returned a bitmap, so a missing icon
        // falls back to the add-app drawable below.
        Unit iconBitmapResult;
        if (iconBitmap != null) {
            this.setImageViewBitmap(iconId, iconBitmap);
            iconBitmapResult = Unit.INSTANCE;
        } else {
            iconBitmapResult = null;
        }
        if (iconBitmapResult == null) {
            this.setImageViewResource(iconId, drawable.ribbon_action_item_add_app);
        }

        // The description image is set even when the cache returns null. Whether it shows depends
        // only on the key, so a key that is empty or holds only spaces hides it.
        this.setImageViewBitmap(descriptionId, this.cacheImageDataSource.loadBitmap(item.getDescriptionKey()));
        ViewVisibility.setVisible(this, descriptionId, !StringsKt.isBlank(item.getDescriptionKey()));
        this.setContentDescription(iconId, item.getLabel());
        // The slot's click id is both the view that gets the intent and the id passed to the
        // builder. The selected tab's name is attached as context.
        this.setOnClickPendingIntent(clickId, NotificationIntentBuilder.buildPendingIntent(
            this.notificationIntentBuilder, clickId, item, this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
        ));
    }

    /**
     * Only the first four items get a row, each using the selected or unselected layout according
     * to its flag. The rows go into the weather panel, so the weather content layout must already
     * have been added.
     */
    public final void addWeatherItems(List<? extends WeatherContentItemModel> items) {
        for (WeatherContentItemModel item : CollectionsKt.take(items, 4)) {
            int parentLayoutId = id.linearLayout_weatherContentPanel;
            RemoteViews itemView;
            if (item.isSelected()) {
                itemView = new RemoteViews(this.context.getPackageName(), layout.ribbon_sticky_notification_content_weather_selected_item);
            } else {
                itemView = new RemoteViews(this.context.getPackageName(), layout.ribbon_sticky_notification_content_weather_unselected_item);
            }

            itemView.setTextViewText(id.textView_weatherItemTime, item.getTime());

            // The temperature is put into the Fahrenheit format string, and the result is passed
            // through TextFormatter before it is shown.
            String fahrenheitText = this.context.getString(
                string.ribbon_weatherTabItemTemperatureFahrenheit_format,
                item.getTemperature()
            );
            Preconditions.checkNotNullExpressionValue(fahrenheitText, "context.getString(\n     \u2026emperature,\n            )");

            itemView.setTextViewText(id.textView_weatherItemTemperature, TextFormatter.format(fahrenheitText));
            itemView.setImageViewBitmap(id.imageView_weatherItemImage, this.cacheImageDataSource.loadBitmap(item.getImageKey()));
            this.addView(parentLayoutId, itemView);
        }

        // Pad the panel with empty slots up to four items.
        int emptyItemCount = 4 - items.size();
        // Worked example: 2 items give 4 - 2 = 2 empty slots, and 0 items give 4. With 6 items the
        // count is -2, so the loop does not run and the panel still holds exactly the four rows
        // from the first loop.
        for (int i = 0; i < emptyItemCount; i++) {
            this.addView(
                id.linearLayout_weatherContentPanel,
                new RemoteViews(this.context.getPackageName(), layout.ribbon_sticky_notification_content_weather_empty_item)
            );
        }
    }

    /**
     * The small icon is replaced only when it is cached; a missing bitmap leaves the layout's
     * default drawable.
     */
    public final void bindHeader() {
        this.setTextViewText(id.textView_appName, this.displayModel.getAppName());
        this.setTextViewText(id.textView_header, this.displayModel.getHeader());
        Bitmap smallIcon = this.cacheImageDataSource.loadBitmap(this.displayModel.getSmallIconKey());
        if (smallIcon != null) {
            this.setImageViewBitmap(id.imageView_smallNotificationIcon, smallIcon);
        }

        // The expand/collapse button uses the fixed id 1005 instead of its view id, with the
        // display model's expand/collapse item as its payload.
        this.setOnClickPendingIntent(id.button_legacy_expandCollapse, NotificationIntentBuilder.buildPendingIntent(
            this.notificationIntentBuilder, 1005, this.displayModel.getExpandCollapse(), this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
        ));
    }

    /**
     * A clickable notification makes the click panel visible, but the panel gets an intent (fixed
     * id 1002) only when an onboarding item exists. Otherwise it stays visible with no click
     * action.
     */
    public final void bindNotificationClick() {
        if (this.displayModel.isClickable()) {
            int panelId = id.frameLayout_notificationClick;
            this.setViewVisibility(panelId, View.VISIBLE);
            NotificationItemModel.OnboardingViewItem onboardingItem = this.displayModel.getOnboarding();
            if (onboardingItem != null) {
                this.setOnClickPendingIntent(panelId, NotificationIntentBuilder.buildPendingIntent(
                    this.notificationIntentBuilder, 1002, onboardingItem, this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
                ));
            }
        } else {
            this.setViewVisibility(id.frameLayout_notificationClick, View.GONE);
        }
    }

    public final void bindSettingsButton() {
        if (this.displayModel.getSettings().isEnabled()) {
            int actionItemId = id.imageView_actionItem_settings;
            int visibility = View.VISIBLE;
            boolean hasTabModel;
            // The settings icon is shown only when the selected tab has its model: apps and news
            // need a non-null model, weather never shows it. INVISIBLE keeps the icon's space
            // so the header layout does not shift, unlike GONE used when settings are disabled.
            switch (this.displayModel.getSelectedTab()) {
                case APPS -> hasTabModel = this.displayModel.getApps() != null;
                case NEWS -> hasTabModel = this.displayModel.getNews() != null;
                case WEATHER -> hasTabModel = false;
                // Any selected tab value outside the three cases throws here, before any
                // visibility is set.
                default -> throw new NoWhenBranchMatchedException();
            }

            if (!hasTabModel) visibility = View.INVISIBLE;
            this.setViewVisibility(actionItemId, visibility);

            // Only a tab whose model exists gets a click intent, with fixed id 2002 for apps and
            // 2001 for news. Weather and missing models leave the invisible icon without one.
            switch (this.displayModel.getSelectedTab()) {
                case APPS -> {
                    AppsModel model = this.displayModel.getApps();
                    if (model != null) {
                        this.setOnClickPendingIntent(actionItemId, NotificationIntentBuilder.buildPendingIntent(
                            this.notificationIntentBuilder, 2002, model.getSettings(), this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
                        ));
                    }
                }
                case NEWS -> {
                    NewsModel model = this.displayModel.getNews();
                    if (model != null) {
                        this.setOnClickPendingIntent(actionItemId, NotificationIntentBuilder.buildPendingIntent(
                            this.notificationIntentBuilder, 2001, model.getSettings(), this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
                        ));
                    }
                }
                case WEATHER -> { }
            }
        } else {
            this.setViewVisibility(id.imageView_actionItem_settings, View.GONE);
        }
    }

    /**
     * First styles and wires every tab in the strip, then rebuilds the content container for the
     * selected tab only.
     */
    public final void bindTabsAndContent() {
        for (NotificationItemModel.TabItem tab : this.displayModel.getTabs()) {
            // Each tab's slot gives its title view and its clickable group view. The title also
            // serves as the group's content description.
            this.setTextViewText(tab.getSlot().getTitleId(), tab.getTitle());
            this.setContentDescription(tab.getSlot().getGroupId(), tab.getTitle());

            TabContentType contentType = tab.getType();
            switch (contentType) {
                // News tabs use the news-specific builder with the current news content, or null
                // when there is no news model. Every other tab type uses the generic builder keyed
                // by the group view id.
                case NEWS -> setOnClickPendingIntent(tab.getSlot().getGroupId(), this.notificationIntentBuilder.createNewsPendingIntent(
                    tab.getSlot().getGroupId(), tab, this.pageSource, this.displayModel.getSelectedTab().name(), this.displayModel.getNews() != null ? this.displayModel.getNews().getContent() : null
                ));
                default -> setOnClickPendingIntent(tab.getSlot().getGroupId(), NotificationIntentBuilder.buildPendingIntent(
                    this.notificationIntentBuilder, tab.getSlot().getGroupId(), tab, this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
                ));
            }

            // The selected tab gets white text and the selected background, and all others get the
            // normal colour and background. setInt calls setBackgroundResource on the view when
            // the RemoteViews are applied.
            if (tab.getType() == this.displayModel.getSelectedTab()) {
                this.setTextColor(tab.getSlot().getTitleId(), this.context.getResources().getColor(color.ribbon_white));
                this.setInt(tab.getSlot().getTitleId(), "setBackgroundResource", drawable.ribbon_tab_background_selected);
            } else {
                this.setTextColor(tab.getSlot().getTitleId(), this.context.getResources().getColor(color.ribbon_color_notification_text));
                this.setInt(tab.getSlot().getTitleId(), "setBackgroundResource", drawable.ribbon_tab_background);
            }
        }

        int contentContainerId = id.relativeLayout_tab_content_container;
        // Clearing first means the container ends with exactly one content layout, either the
        // tab's or the error one.
        this.removeAllViews(contentContainerId);

        switch (this.displayModel.getSelectedTab()) {
            case APPS -> {
                if (this.displayModel.getApps() == null) {
                    this.showErrorContent();
                } else {
                    AppsModel appsModel = this.displayModel.getApps();
                    RemoteViews appsTabRemoteViews = new RemoteViews(this.context.getPackageName(), layout.ribbon_sticky_notification_content_apps);
                    // The apps layout is added before the items and footer are bound. RemoteViews
                    // actions run in order, and their target ids exist only inside this layout.
                    this.addView(contentContainerId, appsTabRemoteViews);

                    for (NotificationItemModel.ActionItem item : appsModel.getItems()) {
                        this.addActionItem(item);
                    }

                    // Exactly one footer is visible: the customized one with background, icon and
                    // text, or the default one with icon and text. Each gets its own view id and
                    // the footer model in its intent.
                    if (appsModel.isCustomized()) {
                        int footerCustomizedId = id.relativeLayout_footer_customized;
                        this.setViewVisibility(footerCustomizedId, View.VISIBLE);
                        this.setViewVisibility(id.relativeLayout_footer_default, View.GONE);
                        this.setOnClickPendingIntent(footerCustomizedId, NotificationIntentBuilder.buildPendingIntent(
                            this.notificationIntentBuilder, footerCustomizedId, appsModel.getFooter(), this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
                        ));

                        this.setImageViewBitmap(id.imageView_footer_background, this.cacheImageDataSource.loadBitmap(appsModel.getFooter().getBackgroundKey()));
                        this.setImageViewBitmap(id.imageView_footer_customized, this.cacheImageDataSource.loadBitmap(appsModel.getFooter().getCustomizedIconKey()));
                        this.setTextViewText(id.textView_footer_customized, appsModel.getFooter().getCustomizedText());
                    } else {
                        this.setViewVisibility(id.relativeLayout_footer_customized, View.GONE);

                        int footerDefaultId = id.relativeLayout_footer_default;
                        this.setViewVisibility(footerDefaultId, View.VISIBLE);
                        this.setOnClickPendingIntent(footerDefaultId, NotificationIntentBuilder.buildPendingIntent(
                            this.notificationIntentBuilder, footerDefaultId, appsModel.getFooter(), this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
                        ));

                        this.setImageViewBitmap(id.imageView_footer_default, this.cacheImageDataSource.loadBitmap(appsModel.getFooter().getDefaultIconKey()));
                        this.setTextViewText(id.textView_footer_default, appsModel.getFooter().getDefaultText());
                    }
                }
            }

            case NEWS -> {
                if (this.displayModel.getNews() == null) {
                    this.showErrorContent();
                } else {
                    NewsModel newsModel = this.displayModel.getNews();
                    RemoteViews newsTabRemoteViews = new RemoteViews(this.context.getPackageName(), layout.ribbon_sticky_notification_content_news);
                    this.addView(contentContainerId, newsTabRemoteViews);

                    NotificationItemModel.NewsContent newsContent = newsModel.getContent();
                    // A broadcast built from the current news content and tab name is sent each
                    // time this view is built with the news tab selected, not when anything is
                    // clicked.
                    Intent newsIntent = this.notificationIntentBuilder.createNewsIntent(newsContent, this.displayModel.getSelectedTab().name());
                    this.context.sendBroadcast(newsIntent);

                    int backgroundImageId = id.imageView_backgroundImage;
                    this.setImageViewBitmap(backgroundImageId, this.cacheImageDataSource.loadBitmap(newsModel.getContent().getImageKey()));

                    int publisherLogoId = id.imageView_publisherLogo;
                    this.setImageViewBitmap(publisherLogoId, this.cacheImageDataSource.loadBitmap(newsModel.getContent().getLogoKey()));

                    // An empty category keeps its space (INVISIBLE) rather than collapsing, so
                    // the title below does not move.
                    boolean hasCategory = newsModel.getContent().getCategory().length() > 0;
                    if (hasCategory) {
                        int categoryId = id.textView_category;
                        this.setViewVisibility(categoryId, View.VISIBLE);
                        this.setTextViewText(categoryId, newsModel.getContent().getCategory());
                    } else {
                        this.setViewVisibility(id.textView_category, View.INVISIBLE);
                    }

                    this.setTextViewText(id.textView_news_title, newsModel.getContent().getTitle());
                    this.setTextViewText(id.textView_publisherType, newsModel.getContent().getPublisherType());

                    // For sponsored content, the cached publisher logo set above is replaced by
                    // the AdChoices drawable, because the later action wins, and the publisher
                    // panel opens the sponsor item. Other kinds leave the panel without an intent.
                    if (newsModel.getContent().getKind() == NewsKind.SPONSORED) {
                        this.setImageViewResource(publisherLogoId, drawable.ribbon_icon_news_adchoices);
                        int publishPanelId = id.linearLayout_publishPanel;
                        this.setOnClickPendingIntent(publishPanelId, NotificationIntentBuilder.buildPendingIntent(
                            this.notificationIntentBuilder, publishPanelId, newsModel.getSponsor(), this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
                        ));
                    }

                    this.setOnClickPendingIntent(backgroundImageId, NotificationIntentBuilder.buildPendingIntent(
                        this.notificationIntentBuilder, backgroundImageId, newsModel.getContent(), this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
                    ));

                    int prevButtonId = id.imageView_previousButton;
                    // Both arrows get an intent whatever their enabled flag, and both pass the
                    // current content along. The flag only picks the enabled or disabled arrow
                    // drawable below.
                    this.setOnClickPendingIntent(prevButtonId, this.notificationIntentBuilder.createNewsPendingIntent(
                        prevButtonId, newsModel.getPrevious(), this.pageSource, this.displayModel.getSelectedTab().name(), newsModel.getContent()
                    ));

                    int nextButtonId = id.imageView_nextButton;
                    this.setOnClickPendingIntent(nextButtonId, this.notificationIntentBuilder.createNewsPendingIntent(
                        nextButtonId, newsModel.getNext(), this.pageSource, this.displayModel.getSelectedTab().name(), newsModel.getContent()
                    ));

                    this.setImageViewResource(prevButtonId, newsModel.getPrevious().isEnabled() ? drawable.ribbon_icon_left_arrow_enabled : drawable.ribbon_icon_left_arrow_disabled);
                    this.setImageViewResource(nextButtonId, newsModel.getNext().isEnabled() ? drawable.ribbon_icon_right_arrow_enabled : drawable.ribbon_icon_right_arrow_disabled);
                }
            }

            case WEATHER -> {
                if (this.displayModel.getWeather() == null) {
                    this.showErrorContent();
                } else {
                    WeatherModel weatherModel = this.displayModel.getWeather();
                    RemoteViews weatherTabRemoteViews = new RemoteViews(this.context.getPackageName(), layout.ribbon_sticky_notification_content_weather);
                    this.addView(contentContainerId, weatherTabRemoteViews);

                    // Called after the weather layout is added, because the item panel lives
                    // inside it.
                    this.addWeatherItems(weatherModel.getItems());

                    WeatherForecastType forecastType = weatherModel.getForecast().getType();
                    // DAILY and HOURLY map to different icons; any other forecast type throws.
                    int iconResId = switch (forecastType) {
                        case DAILY -> drawable.ribbon_weather_time_icon_24;
                        case HOURLY -> drawable.ribbon_weather_date_icon_24;
                        default -> throw new NoWhenBranchMatchedException();
                    };

                    int forecastIconId = id.imageView_weatherContentType;
                    this.setImageViewResource(forecastIconId, iconResId);
                    this.setImageViewBitmap(id.imageView_weatherDescription, this.cacheImageDataSource.loadBitmap(weatherModel.getImageKey()));

                    this.setTextViewText(id.textView_weatherLocation, this.context.getString(
                        string.ribbon_weatherTabLocation_format, weatherModel.getLocation().getCity(), weatherModel.getLocation().getCountry()
                    ));

                    String tempText = this.context.getString(
                        string.ribbon_weatherTabTodayTemperature_format, weatherModel.getTemperature(), weatherModel.getDescription()
                    );
                    Preconditions.checkNotNullExpressionValue(tempText, "context.getString(\n     \u2026escription,\n            )");
                    this.setTextViewText(id.textView_weatherDescription, TextFormatter.format(tempText));

                    // An empty alert keeps its space as INVISIBLE, like the news category, so the
                    // layout does not shift.
                    if (weatherModel.getAlert().length() == 0) {
                        this.setViewVisibility(id.textView_weatherAlertMessage, View.INVISIBLE);
                    } else {
                        int alertId = id.textView_weatherAlertMessage;
                        this.setViewVisibility(alertId, View.VISIBLE);
                        this.setTextViewText(alertId, weatherModel.getAlert());
                    }

                    // The forecast icon and the previous and next arrows below all use the generic
                    // builder with their own view ids and models. As with news, the arrows'
                    // enabled flags only change the drawable, not whether an intent is attached.
                    this.setOnClickPendingIntent(forecastIconId, NotificationIntentBuilder.buildPendingIntent(
                        this.notificationIntentBuilder, forecastIconId, weatherModel.getForecast(), this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
                    ));

                    int prevWeatherBtnId = id.imageView_weatherPreviousButton;
                    this.setOnClickPendingIntent(prevWeatherBtnId, NotificationIntentBuilder.buildPendingIntent(
                        this.notificationIntentBuilder, prevWeatherBtnId, weatherModel.getPrevious(), this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
                    ));

                    int nextWeatherBtnId = id.imageView_weatherNextButton;
                    this.setOnClickPendingIntent(nextWeatherBtnId, NotificationIntentBuilder.buildPendingIntent(
                        this.notificationIntentBuilder, nextWeatherBtnId, weatherModel.getNext(), this.pageSource, this.displayModel.getSelectedTab().name(), null, 16, null
                    ));

                    this.setImageViewResource(prevWeatherBtnId, weatherModel.getPrevious().isEnabled() ? drawable.ribbon_icon_left_arrow_enabled : drawable.ribbon_icon_left_arrow_disabled);
                    this.setImageViewResource(nextWeatherBtnId, weatherModel.getNext().isEnabled() ? drawable.ribbon_icon_right_arrow_enabled : drawable.ribbon_icon_right_arrow_disabled);
                }
            }
        }
    }
}
