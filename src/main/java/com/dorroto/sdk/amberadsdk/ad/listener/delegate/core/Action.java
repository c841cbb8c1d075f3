/*
 * Names the two directions in which a hooked listener can be wired.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.delegate.core;

/**
 * The direction of a hooked listener: IN from a controller to its strategy, OUT from the manager
 * to the app.
 */
public enum Action {
    IN, OUT
}
