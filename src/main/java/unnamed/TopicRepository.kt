package unnamed

import io.reactivex.Observable

/** The topics of a locale, such as "en_US". */
interface TopicRepository {
    /**
     * Both the list and its items may be null, so callers must check each.
     */
    fun fetchTopics(locale: String): Observable<List<TextState?>?>?
}
