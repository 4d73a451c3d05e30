package com.weldara.base.domain.bo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A banner of the app configuration's "banner_configuration" entry. */
@Serializable
data class Banner(
    val id: String,
    @SerialName("placement_id") val placementId: String = ""
)
