package com.weldara.base.domain.bo

import kotlinx.serialization.Serializable

/** The value of the "taboola_sdk_configuration" app configuration entry (no field of it is read). */
@Serializable
class TaboolaSDKApiPayload
