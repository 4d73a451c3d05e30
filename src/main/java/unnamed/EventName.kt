package unnamed

/** Event names are the group and the action joined by an underscore, e.g. "ad_view". */
object EventName {
    @JvmStatic
    fun of(group: String, action: String): String = "${group}_$action"
}
