package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;

/**
 * The listener an app gives an ad manager: every callback of a request.
 */
public interface IAdListener<T extends com.dorroto.sdk.amberadsdk.ad.core.IAd> extends AdLifecycleListenerContract.AdLifecycleListener<T> {
}
