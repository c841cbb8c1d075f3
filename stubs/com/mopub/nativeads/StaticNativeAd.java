/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.nativeads;

import android.view.View;

/** MoPub's own native ad: plain assets; a tap on its prepared view is a click. */
public class StaticNativeAd extends BaseNativeAd {
    private String mTitle;
    private String mText;
    /**
     * Never assigned, so both image URL getters always give null, unlike MoPub's static ads, which
     * carry the image URLs their response names.
     */
    private String mMainImageUrl;
    private String mIconImageUrl;
    private String mCallToAction;

    StaticNativeAd(String title, String text, String callToAction) {
        mTitle = title;
        mText = text;
        mCallToAction = callToAction;
    }

    @Override
    public void prepare(View view) {
        view.setOnClickListener(v -> notifyAdClicked());
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getMainImageUrl() {
        return mMainImageUrl;
    }

    public String getIconImageUrl() {
        return mIconImageUrl;
    }

    public String getCallToAction() {
        return mCallToAction;
    }
}
