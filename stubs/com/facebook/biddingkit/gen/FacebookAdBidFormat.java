/*
 * Stand-in for Facebook BiddingKit, which can't be had: called members only, under the obfuscated
 * names the callers use; nothing goes to a network.
 */
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    NATIVE, REWARDED_VIDEO, INTERSTITIAL, NATIVE_BANNER
}
