/*
 * Stand-in for Yandex Mobile Ads, which can't be had: called members only; nothing goes to a
 * network. A load with a block id reports loaded, an empty one the SDK's error.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.widget.ImageView;

/** The view a native ad draws its media into (it takes an image slot of the ad layout). */
public class MediaView extends ImageView {
    public MediaView(Context context) {
        super(context);
    }
}
