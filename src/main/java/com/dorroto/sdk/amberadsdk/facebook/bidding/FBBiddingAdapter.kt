/*
 * Runs a Facebook bidding-kit auction for one ad slot and, when a valid bid arrives, loads the
 * matching Facebook ad with that bid. loadAd checks the app id, placement id and banner size, then
 * createStandaloneBidder fetches a bidder token and builds a bidder for the config's ad type, and
 * the bid callbacks are posted onto sHandler. A valid bid is stored and turned into an eCPM. The
 * bidding listeners are then told of it, and mAdConfig is rebuilt with the bid's placement before
 * the concrete ad is created. Callers report auction outcomes through notifyWinLossPlacement,
 * notifyWinner and notifyLose, and the stored prices feed getVirtualEcpm. Every failure reaches
 * mLoadListener as a load failure.
 */
package com.dorroto.sdk.amberadsdk.facebook.bidding

import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator
import com.dorroto.sdk.amberadsdk.facebook.banner.FBNativeBannerAd
import com.dorroto.sdk.amberadsdk.facebook.interstitial.FacebookInterstitialAd
import com.dorroto.sdk.amberadsdk.facebook.native_.FacebookNativeAd
import com.dorroto.sdk.amberadsdk.facebook.reward_video.FBRewardVideoAd
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt
import com.dorroto.sdk.amberadsdk.protocol.OnBiddingListener
import com.dorroto.sdk.amberadsdk.track.IAdTrackExt
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.bidders.BidderWithNotifier
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat
import com.facebook.biddingkit.utils.MultiAsyncTaskExecutor

/**
 * Each concrete ad built here is given this adapter as its second constructor argument.
 */
class FBBiddingAdapter(private val context:Context,adConfig: BaseAdConfig): BaseAdController(context,adConfig),IBiddingExt {

    /**
     * Told only of successful bids, in insertion order; failures go to mLoadListener instead.
     */
    var mOnBiddingListeners:MutableList<OnBiddingListener> = mutableListOf()

    /**
     * Set only after a bid passes the checks in handleBidResponse; notifyWinner and notifyLose do
     * nothing while it is null.
     */
    private var mFBBidWithNotification: BidWithNotification? = null
    /**
     * The win and loss fields stay null or -1.0 until notifyWinLossPlacement runs; getVirtualEcpm
     * treats any price not above zero as absent.
     */
    private var mWinPlacementId: String?=null
    private var mWinPrice: Double=-1.0
    private var mLossPlacementId: String?=null
    private var mLossPrice: Double=-1.0

    /**
     * The checks run in order, and the first failure calls notifyBidFailure once and returns, so
     * no bidder token is fetched for a config that cannot be bid on.
     */
    override fun loadAd() {
        if(TextUtils.isEmpty(mSdkAppId)){
            AmberAdLog.w("${AdTypeNameGetter.getTypeName(mAdTypeId)} ${AdPlatformNameGetter.getPlatformName(mAdPlatformId)} appId is null.")
            notifyBidFailure("AppId is null")
            return
        }
        if(TextUtils.isEmpty(mSdkPlacementId)){
            AmberAdLog.w("${AdTypeNameGetter.getTypeName(mAdTypeId)} ${AdPlatformNameGetter.getPlatformName(mAdPlatformId)} sdkPlacement is null.")
            notifyBidFailure("placementId is null")
            return
        }
        // Only banners of size 1001 can be bid on
        if (mAdConfig is BannerAdConfig
            && (mAdConfig as BannerAdConfig).bannerSize != 1001) {
            notifyBidFailure("Don't support AdTypeId:${mAdConfig.adTypeId}.")
            return
        }

        // Bidder creation is asynchronous; a null bidder means the token was empty or the ad type
        // has no bid format.
        createStandaloneBidder {
            bidder -> run {
                if(bidder != null) {
                    // c is given the callback for this bid; both callback paths post to sHandler,
                    // so result handling and listener calls run on that handler's thread rather
                    // than the bidder's.
                    bidder.c(object :BidResponseCallback{
                        override fun handleBidResponse(bidResponse: BidWithNotification?) {
                            sHandler.post {
                                run {
                                    if (null == bidResponse) {
                                        notifyBidFailure("facebook bidResponse is null.")
                                    } else if (TextUtils.isEmpty(bidResponse.placementId)
                                               || TextUtils.isEmpty(bidResponse.c())) {
                                        // A usable bid needs both a placement id and a non-empty
                                        // c() string, because that string is later passed to
                                        // loadAdWithBid.
                                        notifyBidFailure("facebook bid is invalid.")
                                    } else {
                                        mFBBidWithNotification = bidResponse
                                        // The bid price is divided by 100 for the eCPM, so a price
                                        // of 250 gives 2.5.
                                        setEcpm(bidResponse.price / 100.0)
                                        // Listeners hear of success before the ad itself loads; a
                                        // later ad load failure is not reported to them through
                                        // this loop.
                                        for(listener in mOnBiddingListeners){
                                            listener.onSuccess(this@FBBiddingAdapter)
                                        }
                                        when (mAdConfig.adTypeId) {
                                            1 -> {
                                                // Each branch rebuilds the config with the bid's
                                                // placement id and clears both test ids before the
                                                // ad is built, so mAdConfig carries the winning
                                                // placement when the ad is created.
                                                mAdConfig = NativeAdConfig.newBuilder(mAdConfig)
                                                    .sdkPlacementId(bidResponse.placementId)
                                                    .sdkTestAppId(null)
                                                    .sdkTestPlacementId(null)
                                                    .build()
                                                val nativeAd =
                                                    FacebookNativeAd(mOriginContext, this@FBBiddingAdapter)
                                                // The win and loss placement ids are non-null here
                                                // only if notifyWinLossPlacement ran before the bid
                                                // came back.
                                                setFbBiddingParams(nativeAd)
                                                nativeAd.loadAdWithBid(bidResponse.c())
                                            }
                                            2 -> {
                                                mAdConfig = BannerAdConfig.newBuilder(mAdConfig)
                                                    .sdkPlacementId(bidResponse.placementId)
                                                    .sdkTestAppId(null)
                                                    .sdkTestPlacementId(null)
                                                    .build()
                                                val bannerAd = FBNativeBannerAd(mOriginContext, this@FBBiddingAdapter)
                                                setFbBiddingParams(bannerAd)
                                                bannerAd.loadAdWithBid(bidResponse.c())
                                            }
                                            4 -> {
                                                mAdConfig = RewardAdConfig.newBuilder(mAdConfig)
                                                    .sdkPlacementId(bidResponse.placementId)
                                                    .sdkTestAppId(null)
                                                    .sdkTestPlacementId(null)
                                                    .build()
                                                val rewardAd = FBRewardVideoAd(mOriginContext, this@FBBiddingAdapter)
                                                setFbBiddingParams(rewardAd)
                                                rewardAd.loadAdWithBid(bidResponse.c())
                                            }
                                            3 -> {
                                                mAdConfig = InterstitialAdConfig.newBuilder(mAdConfig)
                                                    .sdkPlacementId(bidResponse.placementId)
                                                    .sdkTestAppId(null)
                                                    .sdkTestPlacementId(null)
                                                    .build()
                                                val interstitialAd =
                                                    FacebookInterstitialAd(mOriginContext, this@FBBiddingAdapter)
                                                setFbBiddingParams(interstitialAd)
                                                interstitialAd.loadAdWithBid(bidResponse.c())
                                            }
                                            else -> {
                                                notifyBidFailure("Don't support AdTypeId:${mAdConfig.adTypeId}.")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        override fun handleBidResponseFailure(errorMessage: String?) {
                            sHandler.post {
                                run {
                                    notifyBidFailure(errorMessage)
                                }
                            }
                        }
                    })
                } else {
                    // Covers both an empty bidder token and an ad type id with no bid format.
                    notifyBidFailure("Auction bidder Create is null.")
                }
            }
        }
    }

    /**
     * Every bid problem is reported as a load failure, with the message wrapped by AdError.create.
     */
    private fun notifyBidFailure(errMsg:String?){
        mLoadListener.onAdLoadFailure(this, AdError.create(this,errMsg))
    }


    /**
     * Fetches the token from the creator registered under key 50001; the cast throws if that entry
     * is missing or of another type.
     */
    private fun createStandaloneBidder(callback: (BidderWithNotifier?) -> Unit) {
        val amberAdSdk = AmberAdSdk.getInstance()
        val amberPlatformCreator=amberAdSdk.adPlatformCreators[50001]
        (amberPlatformCreator as FacebookAdPlatformCreator).fetchBidderToken(object :
            FacebookAdPlatformCreator.BidderTokenLoadCallback {
            override fun onBidderTokenLoaded(bidderToken: String?) {
                if(TextUtils.isEmpty(bidderToken)){
                    callback(null)
                    return
                }
                // Maps the type ids that loadAd handles to bid formats (1 native, 2 native banner,
                // 3 interstitial, 4 rewarded video); any other id yields a null bidder.
                val format = when (adConfig.adTypeId) {
                    1 -> FacebookAdBidFormat.NATIVE
                    4 -> FacebookAdBidFormat.REWARDED_VIDEO
                    3 -> FacebookAdBidFormat.INTERSTITIAL
                    2 -> FacebookAdBidFormat.NATIVE_BANNER
                    else -> {
                        callback(null)
                        return
                    }
                }
                val fbb = FacebookBidder.Builder(requestSdkAppId, requestSdkPlacementId, format, bidderToken)
                // Applies the SDK-wide isTestAd flag to the builder before c() builds the bidder.
                fbb.x(AmberAdSdk.getInstance().isTestAd)
                callback(fbb.c())
            }
        })
    }

    /**
     * Only stores the values; they take effect when getVirtualEcpm is called and when the next
     * winning bid creates its ad.
     */
    override fun notifyWinLossPlacement(winPlacementId: String?, winPrice: Double, lossPlacementId: String?, lossPrice: Double) {
        this.mWinPlacementId = winPlacementId
        this.mWinPrice = winPrice
        this.mLossPlacementId = lossPlacementId
        this.mLossPrice = lossPrice
    }

    override fun notifyWinner() {
        // Runs b() on the bidding kit's executor instead of the caller's thread; it does nothing
        // if no bid was stored.
        MultiAsyncTaskExecutor.d.execute(Runnable {
            mFBBidWithNotification?.b()
        })
    }

    override fun notifyLose() {
        // Works like notifyWinner, but calls e() on the stored bid.
        MultiAsyncTaskExecutor.d.execute(Runnable {
            mFBBidWithNotification?.e()
        })
    }


    /**
     * Null listeners are ignored, and a listener added twice is called twice.
     */
    override fun addOnBiddingListener(listener: OnBiddingListener?) {
        if (null != listener) {
            mOnBiddingListeners.add(listener)
        }
    }

    /**
     * Derives a price from the reported prices. With win 4 and loss 2 it gives (4 + 0.75 * 2) / 2
     * = 2.75. With only win 4 it gives 2.0, and with only loss 2 it gives 4.25. Any other case
     * returns -1.0, including a price of exactly zero.
     */
    override fun getVirtualEcpm(): Double{
        var virtualPrice =-1.0
        if(mWinPrice > 0 && mLossPrice > 0){
            virtualPrice = (mWinPrice + 0.75*mLossPrice)/2
        } else if (mWinPrice > 0 && mLossPrice < 0){
            virtualPrice = mWinPrice * 0.5
        } else if (mWinPrice < 0 && mLossPrice > 0){
            virtualPrice = mLossPrice * 2.125
        }
        AmberAdLog.i("TaiChi_Biding=>mWinPrice:$mWinPrice,mLossPrice:$mLossPrice,virtualPrice:$virtualPrice")
        return virtualPrice
    }

    /**
     * Forwards the config id and the reported win and loss placement ids to the ad's analytics
     * adapter and track listener; as? skips whichever interface the ad does not implement.
     */
    private fun setFbBiddingParams(fbAd: IAd) {
        (fbAd as? IAdAnalytics)?.analyticsAdapter?.setFbBiddingParams(
            mAdConfig.configId,mWinPlacementId,mLossPlacementId)
        (fbAd as? IAdTrackExt)?.adTrackListenerImpl?.setFbBiddingParams(
            mAdConfig.configId,mWinPlacementId,mLossPlacementId)
    }
}
