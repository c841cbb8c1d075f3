/*
 * Shows a web-page banner for flow ad data inside an AdWebView built at construction. initAd makes
 * the web view and a client that treats every navigation the page starts as an ad click. loadAd
 * points the view at the ad's web URL, sets it as the ad view and reports success at once.
 * destroyAd destroys and drops the web view, after which loadAd reports a failure.
 */
package com.dorroto.sdk.amberadsdk.banner.flow

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.data.FlowAdData
import com.dorroto.sdk.amberadsdk.utils.FlowAdUtils
import com.dorroto.sdk.amberadsdk.view.AdWebView
import com.dorroto.sdk.amberadsdk.view.AdWebViewClient

class FlowWebBannerAd constructor(
    context: Context,
    ownerController: IAdController,
    flowAdData: FlowAdData
) : FlowBannerAd(context, ownerController, flowAdData) {

    private var mAdWebView: AdWebView? = null
    val context: Context = context

    init {
        initAd()
    }

    override fun loadAd() {
        mLoadListener.onAdRequest(this@FlowWebBannerAd)
        if (mAdWebView != null) {
            mAdWebView!!.loadUrl(flowAdData.getWebAdUrl())
            setAdView(mAdWebView)
            // Success is reported right after loadUrl is issued, without waiting for the page to
            // finish loading.
            mLoadListener.onAdLoadSuccess(this@FlowWebBannerAd)
            return
        } else {
            mLoadListener.onAdLoadFailure(
                this@FlowWebBannerAd,
                AdError.create(this@FlowWebBannerAd, "AdWebView is null.")
            )
        }
    }

    override fun destroyAd() {
        // Clearing the reference makes a later loadAd take the failure branch instead of touching
        // a destroyed view.
        if (mAdWebView != null) {
            mAdWebView!!.destroy()
            mAdWebView = null
        }
        notifyAdDestroy()
    }

    override fun initAd() {
        /**
         * AdWebView的Context必须是AbstractAd.appContext   MutableContextWrapper。
         */
        mAdWebView = AdWebView(MutableContextWrapper(AbstractAd.getAppContext()))
        mAdWebView!!.webViewClient = object : AdWebViewClient() {
            // Returning true keeps the WebView from loading the URL itself; the URL goes to
            // FlowAdUtils.handleClickIntent with the referrer campaign, and then a click is
            // reported.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                FlowAdUtils.handleClickIntent(
                    AbstractAd.getAppContext(),
                    url,
                    mFlowAdData.getReferrerCampaign()
                )
                mInteractionListener.onAdClick(this@FlowWebBannerAd)
                return true
            }
        }
    }

}
