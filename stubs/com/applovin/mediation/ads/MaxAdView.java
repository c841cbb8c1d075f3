/*
 * Stand-in for AppLovin MAX, which can't be had: called members only; nothing goes to a
 * network. A load with an ad unit id reports loaded, an empty one the SDK's error.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

/** A banner or MREC: once loaded it shows its ad unit id; a click reports clicked. */
public class MaxAdView extends FrameLayout {
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private MaxAdViewAdListener mListener;
    private MaxAd mAd;

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        mAdUnitId = adUnitId;
        mFormat = format;
        setOnClickListener(v -> {
            if (mAd != null && mListener != null) {
                mListener.onAdClicked(mAd);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        FullscreenAd.answer(mAdUnitId, () -> mListener, ad -> {
            mAd = ad;
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText(mFormat + " " + mAdUnitId);
            addView(text);
        });
    }

    public void destroy() {
        mAd = null;
        mListener = null;
        removeAllViews();
    }
}
