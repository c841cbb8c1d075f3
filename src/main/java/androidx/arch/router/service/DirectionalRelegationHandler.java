/*
 * Single-method handler that receives a stopped route's address and its extra Bundle.
 */
package androidx.arch.router.service;

import android.os.Bundle;

/**
 * Gets the resolved routes that the interceptors stopped or failed on.
 */
public interface DirectionalRelegationHandler {
    void handleRelegation(Address address, Bundle extra);
}
