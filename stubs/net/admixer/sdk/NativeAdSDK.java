/*
 * Stand-in for the AdMixer SDK, which can't be had: called members only; nothing goes to a network.
 * A load with a placement id reports loaded, an empty one the SDK's error; an ad's price (its
 * bid) is the number after the placement id's last "_", in cents, else 0.
 */
package net.admixer.sdk;

import android.view.View;

import java.util.List;

public class NativeAdSDK {
    /** A tap on the clickable views (or on the ad's view, without them) is the ad's click. */
    public static void registerTracking(NativeAdResponse response, View view, List<View> clickables,
                                        NativeAdEventListener listener) {
        if (response == null || view == null) {
            return;
        }
        // This stub wires only clicks, unlike the SDK, which also tracks the ad's impressions.
        View.OnClickListener click = v -> listener.onAdWasClicked();
        if (clickables == null || clickables.isEmpty()) {
            view.setOnClickListener(click);
        } else {
            for (View clickable : clickables) {
                if (clickable != null) {
                    clickable.setOnClickListener(click);
                }
            }
        }
    }
}
