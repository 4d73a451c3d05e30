/*
 * Builds an AppContext from the app's package name and the default locale's BCP 47 language tag.
 */
package unnamed

import android.content.Context
import java.util.Locale
import javax.inject.Inject

class AppContextFactory @Inject constructor(private val context: Context) {
    fun create(): AppContext = AppContext.newBuilder()
        .setAppId(context.packageName)
        .setLocale(Locale.getDefault().toLanguageTag())
        .build()
}
