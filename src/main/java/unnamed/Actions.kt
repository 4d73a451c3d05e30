/*
 * Gson model pairing a page of action entries with an optional next page.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Actions(
    @SerializedName("entries")
    val actions: List<Action>,

    @SerializedName("next_page")
    val nextPage: NextPage?
)
