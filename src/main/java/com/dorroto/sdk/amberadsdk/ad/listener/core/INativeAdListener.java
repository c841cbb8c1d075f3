package com.dorroto.sdk.amberadsdk.ad.listener.core;

/**
 * The listener of Native ad requests.
 */
public interface INativeAdListener<T> extends IAdListener<T> {
}
