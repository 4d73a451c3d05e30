package unnamed

import java.time.MonthDay

/** A zodiac sign: its name, its date range, its icon and the page that tells its horoscope. */
data class HoroscopeSign(
    val name: String,
    val startDate: MonthDay,
    val endDate: MonthDay,
    val imageUrl: String,
    val url: String
)
