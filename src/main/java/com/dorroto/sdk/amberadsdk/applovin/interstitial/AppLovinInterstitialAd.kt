/*
 * Wraps AppLovin's non-mediated interstitial dialog as an AmberInterstitialAdImpl. Construction
 * creates the dialog from the application-context SDK instance and attaches display and click
 * listeners. loadAd reports the request, then asks the SDK ad service for the next interstitial.
 * Only the first load result is kept in mAppLovinAd and forwarded to mLoadListener. realShowAd
 * renders that stored ad through the dialog, and isAdLoad needs both a stored ad and a ready
 * dialog.
 */
package com.dorroto.sdk.amberadsdk.applovin.interstitial

import android.app.Activity
import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk

class AppLovinInterstitialAd(context: Context, ownerController: IAdController) :
    AmberInterstitialAdImpl(context, ownerController) {

    //AppLovin interstitial广告对象
    private val mInterstitialAd: AppLovinInterstitialAdDialog
    /**
     * Stays null until adReceived runs, so isAdLoad reports false and realShowAd has nothing to
     * render before a successful load.
     */
    private var mAppLovinAd: AppLovinAd? = null//appLovin广告对象，广告加载成功才有，拉取广告时会赋值

    // 拉取广告监听，在这个监听中控制广告状态的改变
    private val mAppLovinAdLoadListener = object : AppLovinAdLoadListener {
        override fun adReceived(appLovinAd: AppLovinAd?) {
            // The inherited hasCallback flag lets only the first load outcome reach mLoadListener.
            // A later success or failure is dropped, even if the SDK calls back again.
            if (hasCallback) {
                return
            }
            hasCallback = true
            mAppLovinAd = appLovinAd
            mLoadListener.onAdLoadSuccess(this@AppLovinInterstitialAd)
        }

        override fun failedToReceiveAd(errorCode: Int) {
            if (hasCallback) {
                return
            }
            hasCallback = true
            // This callback gives only an Int, so the code also serves as the message text.
            mLoadListener.onAdLoadFailure(
                    this@AppLovinInterstitialAd, AdError.create(this@AppLovinInterstitialAd,
                    errorCode, errorCode.toString()))
        }
    }

    init {
        // The dialog and the SDK instance both use the application context rather than the
        // constructor's context, so the dialog holds no reference to that context.
        mInterstitialAd = com.applovin.adview.AppLovinInterstitialAd.create(
                AppLovinSdk.getInstance(AbstractAd.getAppContext()), AbstractAd.getAppContext())

        // initAd must run after mInterstitialAd is assigned, because it registers listeners on the
        // dialog.
        initAd()
    }

    /**
     * Only notifies the base class. No AppLovin object is released here.
     */
    override fun destroyAd() {
        notifyAdDestroy()
    }

    //注册AppLovin广告显示关闭和点击事件的监听
    override fun initAd() {
        mInterstitialAd.setAdDisplayListener(object : AppLovinAdDisplayListener {
            override fun adDisplayed(ad: AppLovinAd?) {
                mInteractionListener.onAdShow(this@AppLovinInterstitialAd)
            }

            override fun adHidden(ad: AppLovinAd?) {
                mInteractionListener.onAdClosed(this@AppLovinInterstitialAd)
            }
        })
        mInterstitialAd.setAdClickListener(object : AppLovinAdClickListener {
            override fun adClicked(appLovinAd: AppLovinAd?) {
                mInteractionListener.onAdClick(this@AppLovinInterstitialAd)
            }
        })
    }

    override fun loadAd() {
        mLoadListener.onAdRequest(this)
        val appLovinSdk = AppLovinSdk.getInstance(AbstractAd.getAppContext())
        appLovinSdk.adService.loadNextAd(AppLovinAdSize.INTERSTITIAL,
                mAppLovinAdLoadListener)
    }

    //处理AppLovin广告展示
    override fun realShowAd(activity: Activity) {
        // Renders the ad stored by adReceived. Callers should check isAdLoad first, since
        // mAppLovinAd may still be null.
        mInterstitialAd.showAndRender(mAppLovinAd)
    }

    override fun isAdLoad(): Boolean {
        return if (mAppLovinAd != null) {
            mInterstitialAd.isAdReadyToDisplay
        } else {
            false
        }

    }
}
