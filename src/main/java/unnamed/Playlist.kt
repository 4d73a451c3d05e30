package unnamed

import com.google.gson.annotations.SerializedName

/** A playlist of a playlist group; contentId is the video that it starts with. */
data class Playlist(
    @SerializedName("id") val id: String,
    @SerializedName("content_id") val contentId: String,
    @SerializedName("title") val title: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?
)
