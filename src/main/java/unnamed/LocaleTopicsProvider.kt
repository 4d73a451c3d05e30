/*
 * Fetches topics from the repository, keyed by the locale's toString form; for example, a locale
 * for US English gives en_US.
 */
package unnamed

import io.reactivex.Observable
import java.util.Locale
import javax.inject.Inject

class LocaleTopicsProvider @Inject internal constructor(private val repository: TopicRepository) {
    fun fetchByLocale(locale: Locale): Observable<List<TextState?>?>? {
        return repository.fetchTopics(locale.toString())
    }
}
