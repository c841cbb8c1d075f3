/*
 * Starts loading ad controllers from both ends of the controller list at once, then moves forward
 * from whichever slot fails. Construction writes a load method into controllerData based on the
 * manager's ad type and builds a ParallelAdapterProxy over the same controllers. That proxy
 * receives every load callback and decides when the desired ad has come back. requestAd and
 * loadNext record each started step in mLoadingSteps so no step is loaded twice. Failures arriving
 * through AdLoadObserver start the next unstarted step after the failing one.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.serial

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.ParallelAdapterProxy
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager
import com.dorroto.sdk.amberadsdk.ad.strategy.AbsAdLoadStrategy
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper
import com.dorroto.sdk.amberadsdk.data.ControllerData

/**
 * 开始从前端和后端各加载一个广告平台，
 * 如果当前广告平台无法请求到广告，
 * 则依次往后进行获取
 */
class SerialHeadTailLoadStrategyImpl(
    private val adManager: BaseAdManager,
    loadListener: AdLifecycleListenerContract.LoadListener<IAd>,
    interactionListener: AdLifecycleListenerContract.InteractionListener<IAd>,
    private val controllerData: ControllerData,
    controllers: MutableList<out IAdController>
) : AbsAdLoadStrategy<IAd>(
    adManager,
    loadListener,
    interactionListener,
    controllerData,
    controllers as MutableList<IAdController>
) {
    private val controllers: MutableList<IAdController> = controllers as MutableList<IAdController>
    /**
     * Steps already started, kept in insertion order; every pass in requestAd and findNextStep
     * skips steps found here.
     */
    private val mLoadingSteps: MutableSet<Int> = LinkedHashSet()
    private var mAdLoadStrategy: ParallelAdapterProxy

    init {
        mAdLoadStrategy = createAdLoadStrategy()
    }

    private fun createAdLoadStrategy(): ParallelAdapterProxy {
        // Default method is "2"; ad type 3 gives "4" and types 1, 2 or 5 give "3", so adTypeId 5
        // yields "3". The value goes into the controllerData shared with the proxy.
        var loadMethod = 2.toString()

        if (adManager.adTypeId == 3) {
            loadMethod = 4.toString()
        } else if (
            listOf<Int>(
                1,
                2,
                5
            ).contains(adManager.adTypeId)
        ) {
            loadMethod = 3.toString()
        }

        controllerData.setLoadMethod(loadMethod)
        // 委托给并行加载策略
        val parallelAdapterProxy = ParallelAdapterProxy(
            adManager,
            mLoadListener,
            mInteractionListener,
            controllerData,
            controllers
        )
        // 设置特殊竞价匹配规则
        parallelAdapterProxy.setSpecialBiddingAdMatcher()
        return parallelAdapterProxy
    }

    override fun getAdLoadObserver(): AdLifecycleListenerContract.LoadListener<IAd> {
        return mAdLoadObserver
    }

    override fun requestAd() {
        // 加载最前面的广告
        for (controller in controllers) {
            // Each pass skips a step that an earlier pass already started.
            if (mLoadingSteps.contains(controller.adStep)) {
                continue
            }
            mLoadingSteps.add(controller.adStep)
            controller.loadAd()
            // 如果是兜底广告类型，则继续往后面加载
            if (controller.adPlatformId != 50003) {
                break
            }
        }

        // 加载最后面的广告
        for (controller in controllers.reversed()) {
            if (mLoadingSteps.contains(controller.adStep)) {
                continue
            }

            // 最近选择加载模板类型
            if (controller.adTypeId == 3) {
                mLoadingSteps.add(controller.adStep)
                controller.loadAd()

                if (controller.adPlatformId == 50010) {
                    continue
                }
                break
            } else if (
                listOf<Int>(
                    1,
                    2,
                    5
                ).contains(controller.adTypeId)
            ) {
                if (controller.adPlatformId == 50010) {
                    continue
                }
                mLoadingSteps.add(controller.adStep)
                controller.loadAd()
            } else {
                mLoadingSteps.add(controller.adStep)
                controller.loadAd()
            }
            break
        }

        // 特殊竞价广告类型，只加载一个竞价子项
        for (controller in controllers) {
            if (mLoadingSteps.contains(controller.adStep)) {
                continue
            }

            if (BiddingHelper.isSpecialBiddingPlatformId(controller.adPlatformId)) {
                mLoadingSteps.add(controller.adStep)
                controller.loadAd()
                mSingleBiddingRequest = true
                break
            }
        }
    }

    override fun returnAdImmediately() {
        mAdLoadStrategy.returnAdImmediately()
    }

    private fun isDesiredAdReturn(): Boolean {
        return mAdLoadStrategy.isDesiredAdReturn()
    }

    /**
     * 尝试往后请求
     */
    private fun tryLoadNextAd(backAdStep: Int) {
        // Stops once the proxy reports the desired ad has already returned.
        if (isDesiredAdReturn()) {
            return
        }

        val nextStep = findNextStep(backAdStep)

        if (nextStep != -1) {
            loadNext(nextStep)
        }
    }

    /**
     * 往后寻找一个有效的步骤指针
     *
     * @param backAdStep 当前步骤指针
     * @return –1 表示未找到，否则返回有效可用的索引
     */
    private fun findNextStep(backAdStep: Int): Int {
        // 从后面进行加载
        var nextIndex = 1
        // Scans upward from backAdStep + 1 while below mAdCount. With backAdStep 1, steps {0, 1,
        // 2, 4} started and mAdCount 5, step 2 is taken and 3 is returned.
        while (true) {
            val nextLoadAdStep = backAdStep + nextIndex
            if (nextLoadAdStep < 0 || mAdCount <= nextLoadAdStep) {
                break
            }

            // 如果是正在加载下的广告商，则继续往后寻找
            if (!mLoadingSteps.contains(nextLoadAdStep)) {
                return nextLoadAdStep
            }

            nextIndex += 1
        }
        return -1
    }

    private fun loadNext(nextLoadAdStep: Int) {
        // The step is marked before loading and used directly as an index into controllers.
        mLoadingSteps.add(nextLoadAdStep)
        val adController = controllers[nextLoadAdStep]

        if (adController != null) {
            adController.loadAd()
            // 如果当前是兜底，则继续对比
            if (adController.adPlatformId == 50003) {
                // After a 50003 controller starts, the search continues past it, as in the first
                // pass of requestAd.
                tryLoadNextAd(nextLoadAdStep)
            }
        }
    }

    private fun tryLoadNextAd(controller: IAdController) : Unit {
        // A failing 50003 controller starts nothing, since loadNext already moved past it when it
        // was started.
        if (controller.adPlatformId == 50003) {
            return
        }

        tryLoadNextAd(controller.adStep)
    }

    /**
     * Set only by the bidding pass in requestAd; read on failure of special bidding controllers.
     */
    private var mSingleBiddingRequest = false

    private val mAdLoadObserver: AdLoadObserver = AdLoadObserver()

    /**
     * Passes every callback to the proxy's observer first; failures additionally advance the load
     * to the next step.
     */
    inner class AdLoadObserver: AdLifecycleListenerContract.LoadListener<IAd> {
        override fun onAdRequest(ad: IAd) {
            mAdLoadStrategy.adLoadObserver.onAdRequest(ad)
        }

        override fun onAdLoadSuccess(ad: IAd) {
           mAdLoadStrategy.adLoadObserver.onAdLoadSuccess(ad)
        }

        override fun onAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
            // 转发给委托的加载策略
            mAdLoadStrategy.adLoadObserver.onAdLoadFailure(ad, adError)

            val controller = AbstractAd.getOwnerController(ad)

            // 如果是特殊广告平台
            if (BiddingHelper.isSpecialBiddingPlatformId(controller.adPlatformId)) {
                // 如果是特殊类型，且已单独发起竞价请求，则不继续往后执行
                if (mSingleBiddingRequest) {
                    return
                }
            }

            // 继续往后寻找参与广告商
            tryLoadNextAd(controller)
        }
    }
}
