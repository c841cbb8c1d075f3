/*
 * Stand-in for Google's AdMob mediation adapter, which can't be had: only its class is named, as
 * the key of an ad request's network extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
