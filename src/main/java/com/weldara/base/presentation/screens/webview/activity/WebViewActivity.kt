package com.weldara.base.presentation.screens.webview.activity

/** The app's in-app web screen: opens `impala://web?url=...` links (the settings' help and policy rows). */
class WebViewActivity : BaseWebViewActivity<Unit, Unit>()
