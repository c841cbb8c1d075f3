package com.dorroto.sdk.amberadsdk.ad.listener.core;

/**
 * The listener of Banner ad requests.
 */
public interface IBannerAdListener<T extends com.dorroto.sdk.amberadsdk.ad.core.IAd> extends IAdListener<T> {
}
