package unnamed

import com.google.gson.annotations.SerializedName

/** A video of a playlist; a null fileUrl means the video can't be played. */
data class VideoItem(
    @SerializedName("id") val id: String,
    @SerializedName("caption") val caption: String?,
    @SerializedName("file_url") val fileUrl: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?
)
