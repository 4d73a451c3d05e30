package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.MonthDay
import javax.inject.Inject

/**
 * The signs from GET {server}horoscope/signs: a JSON array of objects with name, start_date and
 * end_date (ISO month-days, "--03-21"), image_url and url.
 */
class HoroscopeSignsRepository @Inject constructor(private val client: HttpJsonClient) {

    private class SignDto(val name: String, val startDate: String, val endDate: String, val imageUrl: String, val url: String)

    /**
     * A date not in the --MM-dd form makes MonthDay.parse throw, which fails the whole list, not
     * just that sign. The request and the mapping both run on the io scheduler.
     */
    fun signs(): Single<List<HoroscopeSign>> =
        client.get("horoscope/signs", Array<SignDto>::class.java)
            .map { signs ->
                signs.map { HoroscopeSign(it.name, MonthDay.parse(it.startDate), MonthDay.parse(it.endDate), it.imageUrl, it.url) }
            }
            .subscribeOn(Schedulers.io())
}
