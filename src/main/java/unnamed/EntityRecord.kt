package unnamed

/** A stored entity's texts. */
data class EntityRecord(val header: String, val footer: String, val body: String)
