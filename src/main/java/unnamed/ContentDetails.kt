package unnamed

/** A pushed content's details, with the parameters of the request that asked for it. */
data class ContentDetails(
    val id: String,
    val campaignId: String?,
    val contentType: String?,
    val layoutType: String?,
    val destination: String?,
    val params: Map<String, String> = emptyMap()
) {
    /**
     * Null when the request had no such parameter.
     */
    fun getParam(name: String): String? = params[name]
}
