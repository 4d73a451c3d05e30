package unnamed

import com.google.gson.annotations.SerializedName

/** A viewer's action in a live stream: type is "join", "leave" or "like". */
data class Action(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("username") val username: String?
)
