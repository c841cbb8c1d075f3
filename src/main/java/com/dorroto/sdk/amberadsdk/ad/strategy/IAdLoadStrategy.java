package com.dorroto.sdk.amberadsdk.ad.strategy;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;

/**
 * 广告加载策略
 */
public interface IAdLoadStrategy<Ad extends IAd> {

    /**
     * SDK请求广告
     */
    void requestAd();

    /**
     * 返回已经缓存的广告
     */
    void returnAdImmediately();

    /**
     * 关联广告生命周期回调
     */
    void bindAdLifecycleListener();

    /**
     * 广告加载生命周期回调
     */
    AdLifecycleListenerContract.LoadListener<Ad> getAdLoadObserver();

    /**
     * 广告交互生命周期回调
     */
    AdLifecycleListenerContract.InteractionListener<Ad> getAdInteractionObserver();
}
