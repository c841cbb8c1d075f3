package com.dorroto.sdk.amberadsdk.ad.listener.core;

/**
 * The listener of RewardVideo ad requests.
 */
public interface IRewardVideoAdListener<T extends com.dorroto.sdk.amberadsdk.ad.core.IAd> extends IAdListener<T> {
}
