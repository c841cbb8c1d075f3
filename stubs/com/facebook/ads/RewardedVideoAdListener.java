/*
 * Stand-in for Facebook Audience Network, which can't be had: called members only; nothing goes
 * to a network. A load with a placement id reports loaded, an empty one the SDK's error.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
