/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.mobileads;

import java.util.Map;

/** What a custom event gets to load: the line item's extras and the slot's size in dp. */
public class AdData {
    private final Map<String, String> mExtras;
    private final Integer mAdWidth;
    private final Integer mAdHeight;

    public AdData(Map<String, String> extras, Integer adWidth, Integer adHeight) {
        mExtras = extras;
        mAdWidth = adWidth;
        mAdHeight = adHeight;
    }

    public Map<String, String> getExtras() {
        return mExtras;
    }

    public Integer getAdWidth() {
        return mAdWidth;
    }

    public Integer getAdHeight() {
        return mAdHeight;
    }
}
