/*
 * Stand-in for MoPub's AdMob adapter configuration, which can't be had: only its class name is
 * handed to MoPub's mediation.
 */
package com.mopub.mobileads;

/**
 * Empty here, whereas MoPub's adapter configuration carries the AdMob adapter's version and its
 * initialization code.
 */
public class GooglePlayServicesAdapterConfiguration {
}
