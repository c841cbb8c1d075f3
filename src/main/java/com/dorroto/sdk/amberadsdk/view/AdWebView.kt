/*
 * Configures a WebView for ad content once, at construction. Scripts, DOM storage and
 * script-opened windows are on, and media may play without a user gesture. Mixed content loads,
 * while zoom, wide viewport, and file and content access are off. Third-party cookies are accepted
 * for this view, scrollbars are hidden and the background is transparent.
 */
package com.dorroto.sdk.amberadsdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

class AdWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : WebView(context, attrs, defStyleAttr) {

    init {
        setupSettings()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupSettings() {
        val settings: WebSettings = this.settings
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.builtInZoomControls = false
        settings.lightTouchEnabled = false
        settings.loadsImagesAutomatically = true
        settings.setSupportZoom(false)
        settings.useWideViewPort = false


        // Each setting added after the first API level is guarded by the SDK level that introduced
        // it, so older devices skip it instead of calling a method they lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.mediaPlaybackRequiresUserGesture = false
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        settings.allowFileAccess = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.allowContentAccess = false
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance()?.setAcceptThirdPartyCookies(this, true)
        }

        // Disable the Horizontal Scroll Bar
        this.setHorizontalScrollbarOverlay(false)
        this.setHorizontalScrollBarEnabled(false)

        // Disable the Vertical Scroll Bar
        this.setVerticalScrollbarOverlay(false)
        this.setVerticalScrollBarEnabled(false)

        // Transparent so the parent's background shows behind pages that set none.
        this.setBackgroundColor(Color.TRANSPARENT)

        this.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
    }

}
