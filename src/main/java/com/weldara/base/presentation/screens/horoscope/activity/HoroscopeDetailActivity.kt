/*
 * A horoscope detail screen that inherits everything from the base web view activity and adds
 * nothing.
 */
package com.weldara.base.presentation.screens.horoscope.activity

import com.weldara.base.presentation.screens.webview.activity.BaseWebViewActivity
import unnamed.HoroscopeDetailView

class HoroscopeDetailActivity : BaseWebViewActivity<Any, HoroscopeDetailView>(), HoroscopeDetailView {

    companion object
}
