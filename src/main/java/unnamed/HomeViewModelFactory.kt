/*
 * Creates HomeViewModel for a ViewModelProvider. It passes the injected dependencies, a header
 * factory that wraps a banner's ad view through HeaderViewProvider.from, and the primary colour
 * resolved from the context as the theme colour.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.weldara.home.R
import javax.inject.Inject

class HomeViewModelFactory @Inject constructor(
    private val context: Context,
    private val homeRepository: HomeRepository,
    private val analytics: Analytics,
    private val huubPreferences: HuubPreferences,
    private val remoteConfig: RemoteConfig,
    private val categorySelection: CategorySelection,
    private val schedulers: AppSchedulers
) : ViewModelProvider.Factory {

    /**
     * Every modelClass gets a HomeViewModel, cast unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeViewModel(
        homeRepository,
        analytics,
        huubPreferences,
        remoteConfig,
        categorySelection,
        schedulers,
        { payload -> HeaderViewProvider.from(payload) },
        ContextCompat.getColor(context, R.color.colorPrimary)
    ) as T
}
