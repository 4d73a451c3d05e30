package unnamed

/** A publisher as the server sends it. */
data class PublisherDto(val id: String, val name: String, val logoUrl: String?, val url: String?)
