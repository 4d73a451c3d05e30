/*
 * Defines a reactive source that turns an array of URLs into emitted lists of page contents.
 */
package unnamed

import com.weldara.base.domain.bo.PageContent
import io.reactivex.Observable

interface PageContentSource {

    fun fetchPageContents(urls: Array<String>): Observable<List<PageContent>>

}
