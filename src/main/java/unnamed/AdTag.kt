/*
 * Gson fills tag from the JSON key "tag"; it may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AdTag(@SerializedName("tag") val tag: String?)
