package com.dorroto.sdk.amberadsdk.ad.listener.core;

/**
 * The listener of RewardVideo ad requests.
 */
public interface IRewardVideoAdListener<T> extends IAdListener<T> {
}
