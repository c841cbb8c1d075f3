/*
 * Tracks parallel loads by ad step alone. The accepted step is the lowest step that has loaded,
 * and the desired step is the lowest step not yet known to have failed. match holds when the two
 * are equal, so no better-placed ad can still arrive.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController

/**
 * 默认广告匹配器
 * 充当广告数据源，类似于一个bitset
 * - 当前匹配的最终广告是否高优广告[isHighPriority]
 * - 当前广告控制器是否匹配[match]
 * - 加载成功后，通知匹配器[notifyAdLoadSuccess]
 * - 加载失败后，通知匹配器[notifyAdLoadFailure]
 */
class DefaultAdMatcher : IAdMatcher {

    private val mFailureAdSteps = mutableSetOf<Int>()
    /**
     * Int.MAX_VALUE means nothing has been accepted, so the first success is always high priority.
     */
    private var mLastAdStep = Int.MAX_VALUE
    private var mDesiredAdStep = 0
    private var _isHighPriority = true

    override fun isHighPriority() = _isHighPriority

    override fun match(): Boolean {
        return mLastAdStep == mDesiredAdStep
    }

    override fun notifyAdLoadSuccess(controller: IAdController) {
        _isHighPriority = controller.adStep < mLastAdStep
        if (_isHighPriority) {
            mLastAdStep = controller.adStep
        }
    }

    override fun notifyAdLoadFailure(controller: IAdController) {
        mFailureAdSteps.add(controller.adStep)
        // Example: failures at steps 0 and 1 move the desired step to 2. A later failure at 3
        // leaves it at 2 until step 2 fails, and then it skips to 4.
        while (mDesiredAdStep in mFailureAdSteps) {
            mDesiredAdStep++
        }
    }

    override fun notifyAdLoadComplete(controller: IAdController?) {

    }

}
