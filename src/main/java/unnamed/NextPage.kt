package unnamed

import com.google.gson.annotations.SerializedName

/** Where the next poll starts: the time, in seconds, to ask "since". */
data class NextPage(@SerializedName("since") val since: Double)
