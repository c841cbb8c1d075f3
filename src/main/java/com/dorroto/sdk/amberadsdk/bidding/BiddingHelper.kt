/*
 * Checks integer ad platform ids and load method ids against fixed lists; 50025 counts both as the
 * special bidding platform and as a bidding platform.
 */
package com.dorroto.sdk.amberadsdk.bidding

class BiddingHelper {
  companion object {
    @JvmStatic
    fun isSpecialBiddingPlatformId(adPlatformId: Int): Boolean {
      return adPlatformId == 50025
    }

    @JvmStatic
    fun isBiddingPlatformId(adPlatformId: Int): Boolean {
      // A new list is built on each call and checked by simple membership.
      val listOfBidding = listOf(50001, 50025)
      return listOfBidding.contains(adPlatformId)
    }

    @JvmStatic
    fun isBiddingLoadMethod(loadMethod: Int): Boolean {
      val list = listOf(6, 7, 8, 9, 10)
      return list.contains(loadMethod)
    }
  }
}
