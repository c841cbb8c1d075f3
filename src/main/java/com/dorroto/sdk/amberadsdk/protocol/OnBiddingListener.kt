package com.dorroto.sdk.amberadsdk.protocol

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController

/**
 * Receives the bid outcome of a bidding ad; both callbacks pass the controller the result belongs
 * to.
 */
interface OnBiddingListener {

    /**
     * get a bid success result of a bidding ad
     * @param controller the ad that get a success bid result
     */
    fun onSuccess(controller: IAdController)

    /**
     * get a bid failed result of a bidding ad
     * @param controller the ad that get a failed bid result
     */
    fun onFailure(controller: IAdController)
}
