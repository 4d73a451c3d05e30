package com.weldara.base.domain.bo

import kotlinx.serialization.Serializable

/** The value of the "banner_configuration" app configuration entry. */
@Serializable
data class StickyBannerPayload(val banners: List<Banner> = emptyList())
