package com.weldara.base.presentation.screens.webview.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.weldara.base.presentation.screens.base.presenter.BasePresenter
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import unnamed.PresenterLoader

/**
 * A screen that shows the page of its intent's [EXTRA_URL] (or of its link's `url` parameter) in a web view, with a presenter of
 * type [P] (from the injected PresenterLoader) to which it attaches itself as the view [V].
 */
abstract class BaseWebViewActivity<P, V> : DaggerAppCompatActivity(), LoaderManager.LoaderCallbacks<P> {

    @Inject
    lateinit var presenterLoader: PresenterLoader<P>

    private var presenter: P? = null

    lateinit var webView: WebView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting a WebViewClient keeps followed links inside this web view instead of handing
        // them to a browser.
        webView = WebView(this).apply { webViewClient = WebViewClient() }
        setContentView(webView)
        (intent.getStringExtra(EXTRA_URL) ?: intent.data?.getQueryParameter("url"))?.let { webView.loadUrl(it) }
        // The loader is kept across configuration changes, so a recreated activity gets the same
        // presenter.
        LoaderManager.getInstance(this).initLoader(PRESENTER_LOADER_ID, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<P> = presenterLoader

    /**
     * The unchecked cast relies on V being this activity's own type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onLoadFinished(loader: Loader<P>, data: P) {
        presenter = data
        (data as? BasePresenter<V>)?.onViewAttached(this as V)
    }

    override fun onLoaderReset(loader: Loader<P>) {
        presenter = null
    }

    override fun onDestroy() {
        (presenter as? BasePresenter<*>)?.onViewDetached()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "com.weldara.base.screens.webview.EXTRA_URL"
        private const val PRESENTER_LOADER_ID = 1
    }
}
