/*
 * Views of a news page. The hand-written binding shows a progress bar and a retry button from
 * UiState. ErrorStateRenderer fills the error screen according to connectivity at render time. A
 * footer adapter shows the append state, and a generic holder binds rows that use data-binding
 * layouts.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.weldara.home.R
import javax.inject.Inject

/** The views of news_page.xml; [uiState] drives its progress bar and its retry button. */
class NewsPageBinding private constructor(val root: View) {
    val recyclerView: RecyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
    val progressBar: ProgressBar = root.findViewById<ProgressBar>(R.id.progressBar)
    val retryButton: Button = root.findViewById<Button>(R.id.retryButton)
    val errorScreen = ErrorScreenBinding(root.findViewById<View>(R.id.errorScreen))
    var lifecycleOwner: LifecycleOwner? = null
    /**
     * Read only by executePendingBindings, so set it and lifecycleOwner before calling that.
     */
    var uiState: LiveData<UiState>? = null

    /**
     * Does nothing without a lifecycleOwner. Each call adds another observer, so two calls apply
     * every state twice.
     */
    fun executePendingBindings() {
        val owner = lifecycleOwner ?: return
        uiState?.observe(owner) { state ->
            progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            // Driven by appendFailed only; a failed first load goes to the error screen instead.
            retryButton.visibility = if (state.appendFailed) View.VISIBLE else View.GONE
        }
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            NewsPageBinding(inflater.inflate(R.layout.news_page, parent, attach))
    }
}

/** The views of news_error_screen.xml, included in news_page.xml. */
class ErrorScreenBinding(val root: View) {
    val message: TextView = root.findViewById<TextView>(R.id.errorMessage)
    val retryButton: Button = root.findViewById<Button>(R.id.errorRetryButton)
    /**
     * Nothing in this class reads it.
     */
    var uiState: LiveData<UiState>? = null
}

class InternetChecker @Inject constructor(private val context: Context) {
    /**
     * A null active network counts as not connected.
     */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}

/** Shows the error screen for an error, telling a lost connection from other failures; hides it for none. */
class ErrorStateRenderer @Inject constructor(private val internetChecker: InternetChecker) {
    fun render(error: Throwable?, screen: ErrorScreenBinding) {
        // A null error hides the screen and leaves its message unchanged.
        screen.root.visibility = if (error == null) View.GONE else View.VISIBLE
        if (error != null) {
            // Connectivity is checked at render time, not when the error occurred, so being
            // offline now picks the no-internet message.
            screen.message.setText(
                if (internetChecker.isConnected()) R.string.news_error_message else R.string.news_error_no_internet
            )
        }
    }
}

/** The list's footer: a progress bar while the next page loads, a message when it failed. */
class FooterLoadStateAdapter : LoadStateAdapter<FooterLoadStateAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val progress: ProgressBar = view.findViewById<ProgressBar>(R.id.footerProgress)
        val message: TextView = view.findViewById<TextView>(R.id.footerMessage)
    }

    /**
     * Inflated without attaching, because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.news_load_state_footer, parent, false))

    override fun onBindViewHolder(holder: Holder, loadState: LoadState) {
        // In NotLoading both views are hidden.
        holder.progress.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        holder.message.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
    }
}

/** Holds an item's data-binding layout and binds the item to it. */
class DataBindingViewHolder<T>(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * A null item is passed through to the layout. executePendingBindings applies it at once
     * instead of on the next frame, so the row shows the new item before it is laid out.
     */
    fun bind(variableId: Int, item: T?) {
        binding.setVariable(variableId, item)
        binding.executePendingBindings()
    }
}
