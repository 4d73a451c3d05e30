package unnamed

import com.weldara.minusone.domain.model.Feed
import io.reactivex.Single
import java.net.URLEncoder
import javax.inject.Inject

/**
 * Loads a page of the minus-one feed from the app's server:
 * GET minusone/feed?category=..&page=..&size=..[&cursor=..], answered with a Feed as JSON.
 */
class FeedRemoteDataStore @Inject constructor(private val client: HttpJsonClient) {

    fun getFeed(categoryId: String, page: Int, size: Int, cursor: String): Single<Feed> {
        // Category and cursor are URL-encoded so an '&' or '=' in them stays inside its value. An
        // empty cursor leaves the parameter out.
        val query = "category=${URLEncoder.encode(categoryId, "UTF-8")}&page=$page&size=$size" +
            (if (cursor.isEmpty()) "" else "&cursor=${URLEncoder.encode(cursor, "UTF-8")}")
        return client.get("minusone/feed?$query", Feed::class.java)
    }
}
