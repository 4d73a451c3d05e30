package com.weldara.base.domain.bo

import kotlinx.serialization.Serializable

/** The value of the "nimbus_configuration" app configuration entry (no field of it is read). */
@Serializable
class NimbusPayLoad
