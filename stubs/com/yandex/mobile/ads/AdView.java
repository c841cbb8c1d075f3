/*
 * Stand-in for Yandex Mobile Ads, which can't be had: called members only; nothing goes to a
 * network. A load with a block id reports loaded, an empty one the SDK's error.
 */
package com.yandex.mobile.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded it shows its block id; a click leaves the application. */
public class AdView extends FrameLayout {
    private String mBlockId;
    private AdSize mAdSize;
    private AdEventListener mListener;
    private boolean mLoaded;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (mLoaded && mListener != null) {
                mListener.onAdLeftApplication();
            }
        });
    }

    public void setBlockId(String blockId) {
        mBlockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdEventListener(AdEventListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        StandInLoad.load(mBlockId, new StandInLoad.Answer() {
            @Override
            public void loaded() {
                mLoaded = true;
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText(mAdSize + " " + mBlockId);
                addView(text);
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }

            @Override
            public void failed(AdRequestError error) {
                if (mListener != null) {
                    mListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public void destroy() {
        mLoaded = false;
        mListener = null;
        removeAllViews();
    }
}
