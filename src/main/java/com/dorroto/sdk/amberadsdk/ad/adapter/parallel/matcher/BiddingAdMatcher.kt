/*
 * Decides which of several ad controllers loading in parallel is the one to show when some of them
 * bid for their price. Non-bidding controllers are ranked once at construction, and each bidding
 * controller waits in a pending set until its bid succeeds. On success it moves to the success
 * list and is inserted into the ranking by SortAlgorithmCore. A load success replaces the accepted
 * controller only if it ranks higher, and a failure drops the controller from the ranking and the
 * pending set. match stays false while any bid is pending; notifyAdLoadComplete then tells each
 * successful bidder whether it won.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

import com.dorroto.sdk.amberadsdk.ad.adapter.core.SortAlgorithmCore
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt
import com.dorroto.sdk.amberadsdk.protocol.OnBiddingListener
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

/**
 * Bidding广告匹配器（同一时刻只有一个广告匹配）
 *
 * 属性
 * - 当前被接受的广告控制器 [mLastAdController]
 *
 * 方法
 * - 加载成功后，通知匹配器[notifyAdLoadSuccess]
 * - 加载失败后，通知匹配器[notifyAdLoadFailure]
 * - 当前广告控制器是否匹配[match]
 * - 当前匹配的广告是否高优广告[isHighPriority]
 * - 广告匹配完成，通知竞价成功的控制器[notifyAdLoadComplete]
 */
open class BiddingAdMatcher(private val controllers: List<IAdController>) : IAdMatcher {

    /**
     * Ranked candidates: the presorted non-bidding controllers plus bidding controllers added as
     * their bids succeed; index 0 is the controller match waits for.
     */
    protected val mSortedControllers: MutableList<IAdController>

    /**
     * 加载时
     * 竞价
     * 核心逻辑：维护两个集合
     * - mPendingBiddingControllers 未返回竞价结果的控制器集合
     * - mBiddingSuccessList 竞价成功的控制器列表
     * 1.竞价成功后，将竞价成功的Controller从未返回竞价结果的集合内转移到竞价成功的列表内
     * 2.当所有竞价成功/失败，造成竞价集合为空，[match]才可能成功
     *
     * 展示时
     * [notifyAdLoadComplete]
     */
    protected val mPendingBiddingControllers: MutableSet<IAdController>
    protected val mBiddingSuccessList: MutableList<IAdController>
    /**
     * Non-bidding controllers with a positive ecpm, plus every platform 50001 bidder that
     * succeeds; used to find the placements just above and below a bid.
     */
    private val mEcpmControllers: MutableSet<IAdController>

    /**
     * 当前被接受的广告
     * 初始时为null，即无广告命中
     */
    @JvmField
    var mLastAdController: IAdController? = null

    /**
     * 初次加载时，返回的数据都是高优先级，因此值为真
     */
    private var _isHighPriority: Boolean = true

    /**
     * 广告加载是否已完成，完成后再返回的竞价成功直接通知失败
     */
    private var isAdLoadComplete: Boolean = false

    init {
        // The pending set is filled before listeners are attached, so a success callback can find
        // and remove its entry.
        mPendingBiddingControllers = controllers.filter {
            isBiddingPlatform(it.adPlatformId)
        }.toMutableSet()
        mSortedControllers = presort(controllers)
        mBiddingSuccessList = mutableListOf()
        // 初次返回的都是高优
        _isHighPriority = true

        // Iterating a copy keeps a callback that fires during registration from changing the set
        // being looped over. Every bidding target, or the inner controller of a MultiController,
        // must implement IBiddingExt or the cast throws.
        mPendingBiddingControllers.toList().forEach { _adController ->
            val target = when (_adController) {
                is MultiController -> _adController.innerAdController
                else -> _adController
            }

            (target as IBiddingExt).addOnBiddingListener(object : OnBiddingListener {

                override fun onSuccess(controller: IAdController) {
                    // The neighbour report is sent on every success, even after loading has
                    // completed.
                    notifyWinLossPlacementId(controller)
                    if (!isAdLoadComplete) {
                        // The reporter may be the inner controller of a MultiController, so
                        // entries are compared after unwrapping, while the wrapper is what gets
                        // stored. A repeated success finds nothing and is ignored.
                        mPendingBiddingControllers.find {
                            controller == when (it) {
                                is MultiController -> it.innerAdController
                                else -> it
                            }
                        }?.let { matched ->
                            mBiddingSuccessList.add(matched)
                            mPendingBiddingControllers.remove(matched)
                            // 将竞价成功的控制器按排序插入到mSortedControllers内
                            insertBiddingAd(matched)
                            log("Bidding success=>", matched)
                        }
                    } else {
                        // Bids that arrive after completion are told they lost at once and never
                        // enter the ranking.
                        target.notifyLose()
                    }
                }

                // Failed bids leave the pending set only through notifyAdLoadFailure.
                override fun onFailure(controller: IAdController) {
                }

            })
        }

        // 非竞价且ecpm有效的控制器集合，用于竞价时获取相邻的ecpm
        mEcpmControllers = controllers.filter {
            !isBiddingPlatform(it.adPlatformId) && ecpm(it) > 0
        }.toMutableSet()
    }

    /**
     * 竞价成功后，将竞价控制器插入到排序列表中的对应位置
     */
    protected fun insertBiddingAd(biddingAdController: IAdController) {
        // Only controllers this matcher treats as bidding are inserted.
        if (!isBiddingPlatform(biddingAdController.adPlatformId)) {
            return
        }
        val index = SortAlgorithmCore.findPosition(mSortedControllers, biddingAdController)
        mSortedControllers.add(index, biddingAdController)
    }

    override fun isHighPriority() = _isHighPriority

    internal fun log(prefix: String, controller: IAdController?) {
        controller?.let {
            AmberAdLog.i(
                "BiddingAdMatcher==>$prefix index:${mSortedControllers.indexOf(it)},step:${it.adStep},platform:${it.adPlatformName},ecpm:${(it as AbstractAdController).ecpmWithFactor}"
            )
        }
    }

    /**
     * Tells a platform 50001 bidder the placement id and ecpm of its neighbours among the ecpm
     * controllers.
     */
    internal fun notifyWinLossPlacementId(controller: IAdController) {
        // 只处理平台50001的竞价广告
        if (controller.adPlatformId != 50001) {
            return
        }
        // Adding the bidder keeps it, so later bidders may see it as a neighbour; the set ignores
        // a repeat.
        mEcpmControllers.add(controller)
        // Example: with ecpms 3.0, 2.0 and 1.0 and a bid of 2.5, the list is [3.0, 2.5, 2.0, 1.0]
        // and the bid's index is 1. "Up" is the 3.0 placement and "down" is the 2.0 one; a missing
        // neighbour stays null with ecpm -1.0.
        val list = mEcpmControllers.toList().sortedByDescending { _controller ->
            ecpm(_controller)
        }
        val index = list.indexOf(controller)
        val nextIndex = index + 1
        val lowerIndex = index - 1
        var upEcpm = -1.0
        var downEcpm = -1.0
        var upSdkPlacementId: String? = null
        var downSdkPlacementId: String? = null
        if (lowerIndex >= 0) {
            list[lowerIndex].also {
                upSdkPlacementId = it.sdkPlacementId
                upEcpm = ecpm(it)
            }
        }
        if (nextIndex < list.size) {
            list[nextIndex].also {
                downSdkPlacementId = it.sdkPlacementId
                downEcpm = ecpm(it)
            }
        }

        (controller as? IBiddingExt)
            ?.notifyWinLossPlacement(upSdkPlacementId, upEcpm, downSdkPlacementId, downEcpm)
    }

    override fun match(): Boolean {
        if (mPendingBiddingControllers.size > 0) {
            // 存在竞价未返回结果
            return false
        }
        if (mSortedControllers.size == 0) {
            // 不存在合格的广告控制器
            return false
        }
        // If the head fails it is removed, so the next candidate becomes the one to wait for.
        return mLastAdController == mSortedControllers[0]
    }

    override fun notifyAdLoadComplete(controller: IAdController?) {
        // This is set first, so bids that succeed after this point are refused.
        isAdLoadComplete = true
        // 通知竞价成功的控制器胜出或失败
        mBiddingSuccessList.forEach {
            (it as? IBiddingExt)?.let { biddingExt ->
                if (biddingExt == controller) {
                    // A null controller makes every successful bidder lose.
                    biddingExt.notifyWinner()
                } else {
                    biddingExt.notifyLose()
                }
            }
        }
    }

    override fun notifyAdLoadFailure(controller: IAdController) {
        log("notifyAdLoadFailure=>", controller)
        // 从顺序数组中剔除
        mSortedControllers.remove(controller)
        // remove returns true only while the controller was still pending, so this log appears at
        // most once per bidder.
        if (mPendingBiddingControllers.remove(controller)) {
            log("Bidding failure=>", controller)
        }
    }

    override fun notifyAdLoadSuccess(controller: IAdController) {
        log("notifyAdLoadSuccess=>", controller)
        val lastAdIndex = mLastAdController?.let {
            mSortedControllers.indexOf(it)
        } ?: -1
        val currentAdIndex = mSortedControllers.indexOf(controller)
        // A lastAdIndex of -1 means nothing is accepted yet, or the accepted controller failed and
        // was removed, so any success is taken. Example: with the accepted controller at index 2,
        // a success at index 0 replaces it, while one at index 3 is not high priority.
        _isHighPriority = (lastAdIndex == -1) || (currentAdIndex < lastAdIndex)
        if (_isHighPriority) {
            mLastAdController = controller
        }
    }

    /**
     * 对广告链控制器进行简单排序
     */
    protected open fun presort(controllers: List<IAdController>): MutableList<IAdController> {
        // Bidding controllers are left out here and join only after a successful bid.
        return SortAlgorithmCore.sort4AdController(controllers.filter {
            BiddingHelper.isBiddingPlatformId(it.adPlatformId).not()
        }).toMutableList()
    }

    companion object {

        /**
         * A non-positive ecpm becomes -1.0, so it sorts below every valid ecpm. The controller
         * must be an AbstractAdController.
         */
        @JvmStatic
        fun ecpm(_controller: IAdController) = (_controller as AbstractAdController).ecpmWithFactor
            .let { if (it <= 0) -1.0 else it }

    }

    /**
     * Overridable, so subclasses can change which platforms count as bidding.
     */
    protected open fun isBiddingPlatform(platformId: Int) =
        BiddingHelper.isBiddingPlatformId(platformId)
}
