/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had: called members only; nothing goes
 * to a network. A load with a unit id reports loaded, an empty one the SDK's error.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded it shows its unit id; a click reports clicked, attaching the impression. */
public class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;
    private boolean mLoaded;
    private boolean mImpression;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (mLoaded && mAdListener != null) {
                mAdListener.onAdClicked();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener == null) {
                // Stub: without a listener the banner does not load at all, while the real banner
                // loads whether or not a listener is set.
                return;
            }
            // Stub: a missing unit id or size is reported as a load failure, where the real banner
            // throws an IllegalStateException.
            if (TextUtils.isEmpty(mAdUnitId) || mAdSize == null) {
                mAdListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id"));
                return;
            }
            mLoaded = true;
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText(mAdUnitId);
            addView(text);
            mAdListener.onAdLoaded();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded && !mImpression && mAdListener != null) {
            mImpression = true;
            mAdListener.onAdImpression();
        }
    }

    public void destroy() {
        mLoaded = false;
        mAdListener = null;
        removeAllViews();
    }
}
