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
        // commit writes synchronously and blocks the calling thread until the disk write ends.
        prefs.edit().clear().commit()
    }

    fun saveCard(index: Int, card: FeedCard) {
        // Each card is stored as Gson JSON under card_<index>, e.g. card_0.
        prefs.edit().putString(key(index), HttpJsonClient.gson.toJson(card)).commit()
    }

    private fun key(index: Int) = "card_$index"
}
