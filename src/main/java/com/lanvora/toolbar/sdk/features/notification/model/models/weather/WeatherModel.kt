package com.lanvora.toolbar.sdk.features.notification.model.models.weather

import com.lanvora.toolbar.sdk.features.notification.model.models.NotificationItemModel
import unnamed.WeatherForecastType

class WeatherContentItemModel(private val time: String, private val temperature: Int, private val imageKey: String?, private val selected: Boolean) {
    fun a() = time
    fun c() = temperature
    fun d() = imageKey
    fun e() = selected
}

class WeatherLocation(private val city: String, private val country: String) {
    fun a() = city
    fun c() = country
}

/** The forecast switch (daily or hourly). */
class WeatherForecastItem(key: String, private val type: WeatherForecastType) : NotificationItemModel(key) {
    fun a() = type
}

class WeatherModel(
    private val alert: String, private val items: List<WeatherContentItemModel>, private val description: String,
    private val imageKey: String?, private val location: WeatherLocation, private val next: NotificationItemModel.Navigation,
    private val previous: NotificationItemModel.Navigation, private val temperature: Int, private val forecast: WeatherForecastItem
) {
    fun a() = alert
    fun c() = items
    fun d() = description
    fun e() = imageKey
    fun f() = location
    fun g() = next
    fun h() = previous
    fun j() = temperature
    fun l() = forecast
}
