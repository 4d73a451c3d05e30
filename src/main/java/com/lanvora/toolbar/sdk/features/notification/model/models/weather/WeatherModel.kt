/*
 * Holds what the notification's weather tab shows: current conditions, location, a row of forecast
 * cells, paging arrows and the forecast switch.
 */
package com.lanvora.toolbar.sdk.features.notification.model.models.weather

import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel
import unnamed.WeatherForecastType

/**
 * One forecast cell: a time label, a whole-number temperature and an image key, which may be null.
 */
class WeatherContentItemModel(val time: String, val temperature: Int, val imageKey: String?, val isSelected: Boolean)

class WeatherLocation(val city: String, val country: String)

/** The forecast switch (daily or hourly). */
class WeatherForecastItem(key: String, val type: WeatherForecastType) : NotificationItemModel(key)

class WeatherModel(
    val alert: String, val items: List<WeatherContentItemModel>, val description: String,
    val imageKey: String?, val location: WeatherLocation, val next: NotificationItemModel.Navigation,
    val previous: NotificationItemModel.Navigation, val temperature: Int, val forecast: WeatherForecastItem
)
