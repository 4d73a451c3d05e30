package unnamed

import android.content.Context
import java.util.Locale
import javax.inject.Inject

/** Who asks the server: this app's package and the user's language. */
data class AppContext(val appId: String, val locale: String)

class AppContextFactory @Inject constructor(private val context: Context) {
    fun create(): AppContext = AppContext(context.packageName, Locale.getDefault().toLanguageTag())
}
