package com.dorroto.sdk.amberadsdk.ad.listener.core;

/**
 * The listener of Multi ad requests.
 */
public interface IMultiAdListener<T extends com.dorroto.sdk.amberadsdk.ad.core.IAd> extends IAdListener<T> {
}
