package unnamed

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

/** The minus-one card cache: one card per index, kept across runs in the app's private storage. */
@Singleton
class CacheFeedCardDataSource @Inject constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("minusone_cards", Context.MODE_PRIVATE)

    fun clear() {
        prefs.edit().clear().commit()
    }

    fun saveCard(index: Int, card: FeedCard) {
        prefs.edit().putString(key(index), HttpJsonClient.gson.toJson(card)).commit()
    }

    /** The cached cards in index order, for the views that the update broadcast refreshes. */
    fun getCards(): List<FeedCard> =
        generateSequence(0) { it + 1 }
            .map { prefs.getString(key(it), null) }
            .takeWhile { it != null }
            .map { HttpJsonClient.gson.fromJson(it, FeedCard::class.java) }
            .toList()

    private fun key(index: Int) = "card_$index"
}
