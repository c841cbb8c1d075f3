/*
 * The app answers per request from the ad type and the app and placement ids.
 */
package com.dorroto.sdk.amberadsdk;

/**
 * The app's say on a request: a blocked request fails at its start.
 */
public interface IAdBlockPlugin {
    boolean isAdBlocked(int adTypeId, String amberAppId, String amberPlacementId);
}
