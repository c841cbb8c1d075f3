/*
 * onInitStart carries no platform id, while success and failure each name the platform they
 * concern.
 */
package com.dorroto.sdk.amberadsdk.listener;

/**
 * Hears the initialisation of one ad network.
 */
public interface OnPlatformInitListener {
    void onInitStart();

    void onInitSuccess(int platformId);

    void onInitFailure(int platformId, InitError error);
}
