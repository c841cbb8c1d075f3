/*
 * Loads ads in up to two groups drawn from one chain configuration and reports a single combined
 * result to loadListener. Group A is built at construction. Group B is built and started only when
 * notifyFbBiddingResult finds more entries, and it repeats a returnAdImmediately call that arrived
 * before it existed. Both groups report through adLoadObserver, whose callbacks share
 * mCallbackCount, mSubStrategyCount and mDesiredAd, so the outer listener hears once, when the
 * callback count reaches the number of groups being waited for. Request, load and
 * chain-confirmation events also go to one CSLevelUpdateCore.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith

import com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core.CSConfProvider
import com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core.CSLevelUpdateCore
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.BiddingAdMatcher
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager
import com.dorroto.sdk.amberadsdk.ad.strategy.IAdLoadStrategy
import com.dorroto.sdk.amberadsdk.data.ControllerData

class CSLongAdLoadStrategy(
    val adManager: BaseAdManager,
    val loadListener: AdLifecycleListenerContract.LoadListener<IAd>,
    val interactionListener: AdLifecycleListenerContract.InteractionListener<IAd>,
    val controllerData: ControllerData, private val uniqueId: String
) : IAdLoadStrategy<IAd> {

    private val mMainConf: CSConfProvider.Conf = CSConfProvider.generateCSShortConf(controllerData.adList)
    private val mCSLevelUpdateCore = CSLevelUpdateCore(adManager.amberPlacementId, mMainConf)
    private val mGroupA = CSConfProvider.findGroupA(mMainConf)

    /**
     * Group A is always built in init, so it is never null; group B stays null until
     * notifyFbBiddingResult finds a non-empty group.
     */
    private val mGroupAStrategy: SubCSLongAdLoadStrategy
    private var mGroupBStrategy: SubCSLongAdLoadStrategy? = null

    /**
     * Set when returnAdImmediately arrives before group B exists, so a group B created later calls
     * returnAdImmediately right after its requestAd.
     */
    private var isReturnAdImmediatelyCalled: Boolean = false

    /**
     * Counts load callbacks from all groups, successes and failures alike; it is compared to
     * mSubStrategyCount by equality, so the result is reported only at the moment they match.
     */
    private var mCallbackCount = 0
    /**
     * Starts at 1 for GroupA. It becomes 2 when GroupB is built before GroupA has called back. A
     * GroupB built after that is never waited for, as the result has already been reported.
     */
    private var mSubStrategyCount = 1
    /**
     * Best ad so far across both groups, picked in onAdLoadSuccess; if set, it is reported even
     * when the last callback is a failure.
     */
    private var mDesiredAd: IAd? = null

    init {
        // Group A gets a clone of controllerData whose adList is narrowed to group A, so the
        // caller's object keeps its full list.
        mGroupAStrategy =
            SubCSLongAdLoadStrategy(
                this,
                adManager,
                adLoadObserver,
                adInteractionObserver,
                controllerData.clone().apply { adList = mGroupA },
                uniqueId, mMainConf, "GroupA"
            )
        // Registers group A entries with platform 50002 with the level core; group B's matching
        // entries are added when group B is built.
        mCSLevelUpdateCore.addSelectedAdMobList(mGroupA.filter { it.platform == 50002 })
    }

    override fun bindAdLifecycleListener() {
        mGroupAStrategy?.bindAdLifecycleListener()
    }

    override fun getAdInteractionObserver() = interactionListener

    /**
     * Each access builds a new listener object, but every one updates the same counters and
     * mDesiredAd, so callbacks from both groups are counted together.
     */
    override fun getAdLoadObserver(): AdLifecycleListenerContract.LoadListener<IAd> =
        object :
            AdLifecycleListenerContract.LoadListener<IAd> {

            // If the last awaited callback is a failure, an ad kept from an earlier success is
            // still reported as success; the failure is passed on only when no ad was kept.
            override fun onAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
                mCallbackCount++
                if (mCallbackCount == mSubStrategyCount) {
                    mDesiredAd.let {
                        if (it != null) {
                            loadListener.onAdLoadSuccess(it)
                        } else {
                            loadListener.onAdLoadFailure(ad, adError)
                        }
                    }
                }
            }

            override fun onAdLoadSuccess(newAd: IAd) {
                mCallbackCount++

                // Keep the ad with the higher eCPM; fall back to chain order when eCPMs are missing or equal
                mDesiredAd.let {
                    if (it == null) {
                        mDesiredAd = newAd
                    } else {
                        val desiredController = (it as AbstractAd).ownerController
                        val desiredEcpm = BiddingAdMatcher.ecpm(desiredController)
                        val newAdController = (newAd as AbstractAd).ownerController
                        val newEcpm = BiddingAdMatcher.ecpm(newAdController)
                        // Example: a kept ad at eCPM 1.2 is replaced by a new one at 1.5. If
                        // either eCPM is 0 or both are 1.2, the ad whose placement id comes
                        // earlier in originChains wins, and the kept ad stays when neither comes
                        // earlier.
                        if (newEcpm <= .0 || desiredEcpm <= .0 || newEcpm == desiredEcpm) {
                            val chainIds = mMainConf.originChains.map { it.placementId }
                            if (chainIds.indexOf(newAd.sdkPlacementId) < chainIds.indexOf(
                                    it.sdkPlacementId
                                )
                            ) {
                                mDesiredAd = newAd
                            }
                        } else {
                            if (newEcpm > desiredEcpm) {
                                mDesiredAd = newAd
                            }
                        }
                    }
                }

                if (mCallbackCount == mSubStrategyCount) {
                    // mDesiredAd is non-null here, because this callback either set it or found it
                    // already set.
                    loadListener.onAdLoadSuccess(mDesiredAd!!)
                }
            }

            override fun onAdRequest(ad: IAd) {
                loadListener.onAdRequest(ad)
            }
        }

    override fun requestAd() {
        mGroupAStrategy?.requestAd()
    }

    /**
     * Group B may not exist yet, so the call is remembered and repeated when group B is built.
     */
    override fun returnAdImmediately() {
        mGroupAStrategy?.returnAdImmediately()
        if (mGroupBStrategy != null)
            mGroupBStrategy?.returnAdImmediately()
        else
            isReturnAdImmediatelyCalled = true
    }

    /**
     * Derives group B from the configuration, the bidding controller and group A. Whether or not
     * group B is built, the level core is told afterwards that the request chains are confirmed.
     */
    fun notifyFbBiddingResult(controller: IAdController?) {
        val groupB = CSConfProvider.findGroupB(mMainConf, controller, mGroupA)
        if (groupB.isNotEmpty()) {
            mGroupBStrategy = SubCSLongAdLoadStrategy(
                this,
                adManager,
                adLoadObserver,
                adInteractionObserver,
                controllerData.clone().apply { adList = groupB },
                uniqueId, mMainConf, "GroupB"
            ).apply {
                bindAdLifecycleListener()
                requestAd()
                if (isReturnAdImmediatelyCalled) returnAdImmediately()
            }
            // Group B is waited for only if group A has not called back yet. For example, if group
            // A already reported, the count stays 1 and group B's result never reaches
            // loadListener.
            if (mCallbackCount == 0)
                mSubStrategyCount = 2
            mCSLevelUpdateCore.addSelectedAdMobList(groupB.filter { it.platform == 50002 })
        }
        mCSLevelUpdateCore.notifyRequestChainsConfirmed()
    }

    /**
     * These forward single events to the level core and do not touch the combined-result counters.
     */
    fun notifyAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
        mCSLevelUpdateCore.notifyAdLoadFailure(ad, adError)
    }

    fun notifyAdLoadSuccess(ad: IAd) {
        mCSLevelUpdateCore.notifyAdLoadSuccess(ad)
    }

    fun notifyAdRequest(ad: IAd) {
        mCSLevelUpdateCore.notifyAdRequest(ad)
    }

}
