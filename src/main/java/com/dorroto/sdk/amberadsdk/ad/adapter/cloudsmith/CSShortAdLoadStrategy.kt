/*
 * Loads every entry of the configured request chain in parallel, sending each event to a
 * CSLevelUpdateCore and then to a ParallelLoadStrategyImpl. The constructor builds the
 * configuration, confirms the request chains to the level core at once and creates one controller
 * per chain entry. bindAdLifecycleListener then builds the parallel strategy and hooks up each
 * controller's listeners. It must run before requestAd or returnAdImmediately, because both
 * delegate to that strategy. Load callbacks reach the level core first and then the parallel
 * strategy, which reports to loadListener.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith

import com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core.CSConfProvider
import com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core.CSLevelUpdateCore
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core.ParallelLoadStrategyImpl
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions
import com.dorroto.sdk.amberadsdk.ad.strategy.AbsAdLoadStrategy
import com.dorroto.sdk.amberadsdk.ad.strategy.IAdLoadStrategy
import com.dorroto.sdk.amberadsdk.bidding.BiddingSupport
import com.dorroto.sdk.amberadsdk.data.AdData
import com.dorroto.sdk.amberadsdk.data.ControllerData

open class CSShortAdLoadStrategy(
    val adManager: BaseAdManager,
    val loadListener: AdLifecycleListenerContract.LoadListener<IAd>,
    val interactionListener: AdLifecycleListenerContract.InteractionListener<IAd>,
    private val controllerData: ControllerData,
    private val _uniqueId: String
) : IAdLoadStrategy<IAd>{

    /**
     * Captured before init overwrites controllerData.adList with the request chains, so the
     * configuration is built from the original list.
     */
    private val mOriginChains: List<AdData> = controllerData.adList
    private val mConf: CSConfProvider.Conf = CSConfProvider.generateCSShortConf(mOriginChains)
    private val mCSLevelUpdateCore = CSLevelUpdateCore(adManager.amberPlacementId, mConf)
    private lateinit var mStrategy: AbsAdLoadStrategy<IAd>
    private val mRequestChains = mConf.requestChains
    private val mControllers = mutableListOf<IAdController>()

    init {
        CSConfProvider.log(adManager.amberPlacementId, "\n$mConf")
        mCSLevelUpdateCore.addSelectedAdMobList(mConf.selectedAdMobChains)
        mCSLevelUpdateCore.notifyRequestChainsConfirmed()
        // Changes the caller's ControllerData, so the parallel strategy and each controller see
        // only the request chains.
        controllerData.adList = mRequestChains
        var biddingCounter = 0
        for (adData in mRequestChains) {
            val controller =
                try {
                    adManager.createAdController(
                        adManager.context,
                        mControllers.size,
                        adManager.amberAppId,
                        controllerData,
                        adData
                    )
                } catch (e: Exception) {
                    null
                } as? AbstractAdController
            if (controller != null) {
                mControllers.add(controller)
                controller.attachAdManager(adManager)
                controller.attachControllers(mControllers)
                controller.setUniqueId(_uniqueId)
                // The factor index counts only these entries: the first gets 0 and the second 1,
                // wherever they sit in the chain.
                if (adData.platform == 50002
                    && BiddingSupport.getInstance().isBiddingLoadMethod(controllerData.loadMethod)) {
                   controller.setFactor(
                       AbsAdOptions.getBiddingEcpmFactor(adManager.adOptions , biddingCounter++)
                   )
                }
            }
        }
    }

    override fun bindAdLifecycleListener() {
        // Built here rather than in init, so mStrategy stays uninitialized until this runs, and
        // requestAd or returnAdImmediately would throw if called first.
        mStrategy = ParallelLoadStrategyImpl(
            adManager, loadListener, adInteractionObserver, controllerData, mControllers)
        mControllers.forEach {
            // Controllers report loads to this class's observer, wrapped by createHookInListener,
            // while interactions go straight to the parallel strategy.
            it.setAdLoadListener(BaseAdManager.createHookInListener(adLoadObserver))
            it.setAdInteractionListener(mStrategy.adInteractionObserver)
        }
    }

    override fun getAdInteractionObserver() = interactionListener

    override fun getAdLoadObserver(): AdLifecycleListenerContract.LoadListener<IAd> =
        object:
            AdLifecycleListenerContract.LoadListener<IAd> {
            // mStrategy is read only when an event arrives, so events are expected only after
            // bindAdLifecycleListener has run.
            override fun onAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
                mCSLevelUpdateCore.notifyAdLoadFailure(ad, adError)
                mStrategy.adLoadObserver.onAdLoadFailure(ad, adError)
            }

            override fun onAdLoadSuccess(ad: IAd) {
                mCSLevelUpdateCore.notifyAdLoadSuccess(ad)
                mStrategy.adLoadObserver.onAdLoadSuccess(ad)
            }

            override fun onAdRequest(ad: IAd) {
                mCSLevelUpdateCore.notifyAdRequest(ad)
                mStrategy.adLoadObserver.onAdRequest(ad)
            }
        }


    override fun requestAd() {
        mStrategy.requestAd()
    }

    override fun returnAdImmediately() {
        mStrategy.returnAdImmediately()
    }
}
