/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * An interstitial: MoPub's own ad is shown by MoPub ({@link #clickShowing}, {@link #dismissShowing}
 * are the user's taps on it), a line item's by its custom event.
 */
public class MoPubInterstitial {
    private static MoPubInterstitial sShowing;
    private final Activity mActivity;
    private final String mAdUnitId;
    private boolean mTesting;
    private boolean mReady;
    private InterstitialAdListener mListener;
    private BaseAd mBaseAd;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public void setTesting(boolean testing) {
        // Only stored here, whereas MoPub uses it to mark ad requests as test requests.
        mTesting = testing;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    public void load() {
        LineItem lineItem = LineItem.of(mAdUnitId);
        if (lineItem != null) {
            mBaseAd = lineItem.newCustomEvent();
            mBaseAd.internalLoad(mActivity, new AdData(lineItem.extras, null, null), new BaseAd.LoadListener() {
                @Override
                public void onAdLoaded() {
                    loaded();
                }

                @Override
                public void onAdLoadFailed(MoPubErrorCode errorCode) {
                    failed(errorCode);
                }
            }, new BaseAd.InteractionListener() {
                @Override
                public void onAdShown() {
                    shown();
                }

                @Override
                public void onAdClicked() {
                    clicked();
                }

                @Override
                public void onAdImpression() {
                    // MoPub counts the impression; its tracking request is this log line.
                    Log.i("MoPub", "impression " + mAdUnitId);
                }

                @Override
                public void onAdDismissed() {
                    dismissed();
                }
            });
            return;
        }
        // Any id that is not a line item loads after a single main-thread post with no request,
        // whereas MoPub asks its ad server and can fail with no fill.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                failed(MoPubErrorCode.MISSING_AD_UNIT_ID);
            } else {
                loaded();
            }
        });
    }

    public boolean show() {
        if (!mReady) {
            return false;
        }
        mReady = false;
        if (mBaseAd != null) {
            mBaseAd.show();
        } else {
            sShowing = this;
            shown();
        }
        return true;
    }

    /** The user taps MoPub's own ad on screen, if one is. */
    public static void clickShowing() {
        if (sShowing != null) {
            sShowing.clicked();
        }
    }

    /** The user closes MoPub's own ad on screen, if one is. */
    public static void dismissShowing() {
        if (sShowing != null) {
            MoPubInterstitial showing = sShowing;
            sShowing = null;
            showing.dismissed();
        }
    }

    private void loaded() {
        mReady = true;
        if (mListener != null) {
            mListener.onInterstitialLoaded(this);
        }
    }

    private void failed(MoPubErrorCode errorCode) {
        if (mListener != null) {
            mListener.onInterstitialFailed(this, errorCode);
        }
    }

    private void shown() {
        if (mListener != null) {
            mListener.onInterstitialShown(this);
        }
    }

    private void clicked() {
        if (mListener != null) {
            mListener.onInterstitialClicked(this);
        }
    }

    private void dismissed() {
        if (mListener != null) {
            mListener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        mListener = null;
        mReady = false;
        if (mBaseAd != null) {
            mBaseAd.onInvalidate();
        }
    }
}
