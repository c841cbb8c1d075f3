/*
 * Receives a single call once every platform has answered; a platform id absent from the non-null
 * map initialised successfully.
 */
package com.dorroto.sdk.amberadsdk.listener;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Hears the outcome of initialising every registered ad network: once all have answered, with the
 * failures by platform id (empty when all succeeded).
 */
public interface OnAllPlatformsInitListener {
    void onAllPlatformsInitComplete(@NonNull Map<Integer, InitError> failures);
}
