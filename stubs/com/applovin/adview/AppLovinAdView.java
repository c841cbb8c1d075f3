/*
 * Stand-in for the AppLovin SDK, which can't be had: called members only; nothing goes to a
 * network. A load reports received (MAX: an empty ad unit id the SDK's error).
 */
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/** A banner of the size: once an ad is received it shows the size; a click reports clicked. */
public class AppLovinAdView extends FrameLayout {
    private final AppLovinAdSize mSize;
    private AppLovinAdLoadListener mLoadListener;
    private AppLovinAdClickListener mClickListener;
    private AppLovinAd mAd;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        mSize = size;
        setOnClickListener(v -> {
            if (mAd != null && mClickListener != null) {
                mClickListener.adClicked(mAd);
            }
        });
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        mClickListener = listener;
    }

    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(mSize, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                mAd = ad;
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText("AppLovin " + mSize);
                addView(text);
                if (mLoadListener != null) {
                    mLoadListener.adReceived(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (mLoadListener != null) {
                    mLoadListener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public void destroy() {
        mAd = null;
        mLoadListener = null;
        removeAllViews();
    }
}
