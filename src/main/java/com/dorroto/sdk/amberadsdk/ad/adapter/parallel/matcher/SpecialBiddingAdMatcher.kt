/*
 * A bidding matcher variant that keeps the ad chain in its given order instead of presorting it.
 * Only platform ids recognised as special bidding are treated as bidding.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper

/**
 * 特殊竞价广告匹配器
 */
class SpecialBiddingAdMatcher(private val controllers: List<IAdController>) : BiddingAdMatcher(controllers) {

    /**
     * 不做预排序，保持广告链原有顺序
     */
    override fun presort(adChains: List<IAdController>): MutableList<IAdController> {
        return adChains.toMutableList()
    }

    override fun isBiddingPlatform(platformId: Int): Boolean {
        return BiddingHelper.isSpecialBiddingPlatformId(platformId)
    }

}
