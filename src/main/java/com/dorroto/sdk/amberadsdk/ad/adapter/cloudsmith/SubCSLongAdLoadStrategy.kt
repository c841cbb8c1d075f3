/*
 * Sets up one group of child ad controllers for a parent CSLongAdLoadStrategy and reports their
 * load and bidding events back to it. Construction derives request chains from the controller
 * data, logs the chosen level, then creates and links one controller per chain entry.
 * bindAdLifecycleListener must run before requestAd or returnAdImmediately, because it creates the
 * parallel strategy that both calls delegate to. Every load event goes to the parent strategy
 * first and is then forwarded to that parallel strategy.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith

import com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core.CLOUD_SMITH_DEFAULT_AD_LEVEL
import com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core.CSConfProvider
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core.ParallelLoadStrategyImpl
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager
import com.dorroto.sdk.amberadsdk.ad.strategy.AbsAdLoadStrategy
import com.dorroto.sdk.amberadsdk.ad.strategy.IAdLoadStrategy
import com.dorroto.sdk.amberadsdk.data.AdData
import com.dorroto.sdk.amberadsdk.data.ControllerData
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt
import com.dorroto.sdk.amberadsdk.protocol.OnBiddingListener

internal class SubCSLongAdLoadStrategy(
    private val mainStrategy: CSLongAdLoadStrategy,
    private val adManager: BaseAdManager,
    private val loadListener: AdLifecycleListenerContract.LoadListener<IAd>,
    private val interactionListener: AdLifecycleListenerContract.InteractionListener<IAd>,
    private val controllerData: ControllerData,
    private val _uniqueId: String,
    private val mainConf: CSConfProvider.Conf,
    private val groupName: String
) : IAdLoadStrategy<IAd> {

    /**
     * 必须同步
     */
    @Volatile
    private var isFbBiddingResultDispatched: Boolean = false

    /**
     * Assigned only in bindAdLifecycleListener; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mStrategy: AbsAdLoadStrategy<IAd>

    /**
     * Property initializers run in order, so this copy and mConf are taken from the original
     * adList before init overwrites it.
     */
    private val mOriginChains: List<AdData> = controllerData.adList
    private val mConf: CSConfProvider.Conf = CSConfProvider.generateCSShortConf(mOriginChains)
    private val mRequestChains: List<AdData> = mConf.requestChains
    private val mControllers = mutableListOf<IAdController>()

    init {
        StringBuilder().apply {
            val level = mainConf.level
            CSConfProvider.generateLevels(mainConf.originAdMobChains.size).let { twoTuple ->
                append("defaultLevelIndexes →→→↓↓↓\n${twoTuple.first.joinToString(",")}").append("\n")
                append("allLevelIndexes →→→↓↓↓\n${twoTuple.second.joinToString("\n") {
                    it.joinToString(",")
                }}").append("\n")
                // A non-default level is used directly as an index into the second list of
                // generateLevels, so it must be below that list's size.
                append("Current level: $level,info: ${if (level == CLOUD_SMITH_DEFAULT_AD_LEVEL) twoTuple.first.joinToString(",") else twoTuple.second[level].joinToString(",")}").append("\n")
            }
            append("requestChains: $mRequestChains").append("\n")
            append("selectedAdMobChains: ${mConf.selectedAdMobChains}")
            CSConfProvider.log(adManager.amberPlacementId, "$groupName\n$this")
        }

        // Mutates the shared ControllerData, so every controller created below and the parallel
        // strategy see only the request chains.
        controllerData.adList = mRequestChains

        mRequestChains.forEach { adData ->

            val subController: IAdController? = try {
                // The index is the count of controllers already kept, so a skipped entry does not
                // leave a gap: if the first entry fails, the second gets index 0.
                adManager.createAdController(
                    adManager.context,
                    mControllers.size,
                    adManager.amberAppId,
                    controllerData,
                    adData
                )
            } catch (e: Exception) {
                // A creation failure drops only that entry; the remaining entries are still tried.
                null
            }

            (subController as? AbstractAdController)?.let { adController ->

                mControllers.add(adController)
                adController.attachAdManager(adManager)
                // Every controller gets the same mutable list, so each one also sees controllers
                // added after it.
                adController.attachControllers(mControllers)
                adController.setUniqueId(_uniqueId)

                // Bidding listeners are attached only to IBiddingExt controllers whose platform id
                // is 50001.
                if (adController is IBiddingExt && adController.adPlatformId == 50001) {

                    adController.addOnBiddingListener(object : OnBiddingListener {
                        override fun onSuccess(controller: IAdController) {
                            // The first callback sets the flag, so the parent hears at most one
                            // result per instance, whether success or failure.
                            if (!isFbBiddingResultDispatched) {
                                isFbBiddingResultDispatched = true
                                notifyFbBiddingSuccess(controller)
                            }
                        }

                        override fun onFailure(controller: IAdController) {
                            if (!isFbBiddingResultDispatched) {
                                isFbBiddingResultDispatched = true
                                notifyFbBiddingFailure(controller)
                            }
                        }
                    })

                }

            }
        }
    }

    private fun notifyAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
        mainStrategy.notifyAdLoadFailure(ad, adError)
    }

    private fun notifyAdLoadSuccess(ad: IAd) {
        mainStrategy.notifyAdLoadSuccess(ad)
    }

    private fun notifyAdRequest(ad: IAd) {
        mainStrategy.notifyAdRequest(ad)
    }

    private fun notifyFbBiddingFailure(controller: IAdController) {
        // A failure is reported to the parent as a null controller.
        mainStrategy.notifyFbBiddingResult(null)
    }

    private fun notifyFbBiddingSuccess(controller: IAdController) {
        mainStrategy.notifyFbBiddingResult(controller)
    }

    /**
     * Wraps each controller's load listener with this class's observer, so the parent hears events
     * before the parallel strategy does.
     */
    override fun bindAdLifecycleListener() {

        // The interaction observer passed in is the constructor's interactionListener, returned
        // unchanged by getAdInteractionObserver.
        mStrategy = ParallelLoadStrategyImpl(adManager, loadListener, adInteractionObserver,
            controllerData, mControllers
        )

        mControllers.forEach { controller ->
            controller.adLoadListener = BaseAdManager.createHookInListener(adLoadObserver)
            controller.adInteractionListener = mStrategy.adInteractionObserver
        }
    }

    override fun getAdInteractionObserver(): AdLifecycleListenerContract.InteractionListener<IAd> {
        return interactionListener
    }

    /**
     * Each call builds a new listener object; the callbacks read mStrategy, so they fail if they
     * fire before binding.
     */
    override fun getAdLoadObserver(): AdLifecycleListenerContract.LoadListener<IAd> {
        return object : AdLifecycleListenerContract.LoadListener<IAd> {
            override fun onAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
                // The parent is notified before the parallel strategy handles the failure.
                notifyAdLoadFailure(ad, adError)

                mStrategy.adLoadObserver.onAdLoadFailure(ad, adError)
            }

            override fun onAdLoadSuccess(ad: IAd) {
                notifyAdLoadSuccess(ad)
                mStrategy.adLoadObserver.onAdLoadSuccess(ad)
            }

            override fun onAdRequest(ad: IAd) {
                notifyAdRequest(ad)
                mStrategy.adLoadObserver.onAdRequest(ad)
            }
        }
    }

    /**
     * Delegates to the parallel strategy, which loads the bound controllers together.
     */
    override fun requestAd() {
        mStrategy.requestAd()
    }

    override fun returnAdImmediately() {
        mStrategy.returnAdImmediately()
    }
}
