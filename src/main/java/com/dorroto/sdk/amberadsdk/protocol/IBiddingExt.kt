package com.dorroto.sdk.amberadsdk.protocol

/**
 * Extra calls on a bidding ad: the caller reads its virtual eCPM, registers an OnBiddingListener,
 * and reports whether this ad won or lost, with both placements and prices.
 */
interface IBiddingExt {

    /**
     * get virtual ecpm of a bidding ad
     */
    fun getVirtualEcpm(): Double

    /**
     * to set a bid result callback listener
     */
    fun addOnBiddingListener(listener: OnBiddingListener?)

    /**
     * be called when a bidding ad win the bid
     */
    fun notifyWinner()

    /**
     * be called when a bidding ad lose the bid
     */
    fun notifyLose()

    /**
     * notify the placement and the price of the winner and the loser
     *
     * @param winPlacementId the placementId of the winner ad
     * @param winPrice the Ecpm price of the winner ad
     * @param lossPlacementId the placementId of the loser ad, may be null
     * @param lossPrice the Ecpm price of the loser ad
     */
    fun notifyWinLossPlacement(
        winPlacementId: String?,
        winPrice: Double,
        lossPlacementId: String?,
        lossPrice: Double
    )
}
