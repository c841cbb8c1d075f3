package com.dorroto.sdk.amberadsdk.ad.listener.core;

/**
 * The listener of Native ad requests.
 */
public interface INativeAdListener<T extends com.dorroto.sdk.amberadsdk.ad.core.IAd> extends IAdListener<T> {
}
