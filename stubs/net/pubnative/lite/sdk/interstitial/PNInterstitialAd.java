/*
 * Stand-in for PubNative HyBid, which can't be had: called members only; nothing goes to a
 * network. A load with a zone id reports loaded, an empty one the SDK's error; a loaded ad runs
 * an OMID ad session (com.iab.omid.library.pubnativenet) until it is destroyed.
 */
package net.pubnative.lite.sdk.interstitial;

import android.app.Activity;

import net.pubnative.lite.sdk.HyBid;

/**
 * A full-screen ad of a zone: a show reports the impression; {@link #dismissShowing} is the user
 * closing it, {@link #clickShowing} tapping it.
 */
public class PNInterstitialAd {
    private static PNInterstitialAd sShowing;
    private final String mZoneId;
    private Listener mListener;
    private com.iab.omid.library.pubnativenet.adsession.a mSession;
    private boolean mReady;

    /**
     * The Activity is not kept, while the real interstitial uses it to open its full-screen ad.
     */
    public PNInterstitialAd(Activity activity, String zoneId, Listener listener) {
        mZoneId = zoneId;
        mListener = listener;
    }

    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }

    public void load() {
        HyBid.load(mZoneId, () -> {
            mReady = true;
            mSession = new com.iab.omid.library.pubnativenet.adsession.a();
            com.iab.omid.library.pubnativenet.b.a.a().a(mSession);
            if (mListener != null) {
                mListener.onInterstitialLoaded();
            }
        }, error -> {
            if (mListener != null) {
                mListener.onInterstitialLoadFailed(error);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * No screen opens here, while the real show opens the ad full screen; this only reports the
     * impression, and closing or tapping comes from dismissShowing and clickShowing.
     */
    public void show() {
        if (!mReady || mListener == null) {
            return;
        }
        mReady = false;
        sShowing = this;
        mListener.onInterstitialImpression();
    }

    public static void clickShowing() {
        if (sShowing != null && sShowing.mListener != null) {
            sShowing.mListener.onInterstitialClick();
        }
    }

    public static void dismissShowing() {
        PNInterstitialAd showing = sShowing;
        sShowing = null;
        if (showing != null && showing.mListener != null) {
            showing.mListener.onInterstitialDismissed();
        }
    }

    public void destroy() {
        if (mSession != null) {
            com.iab.omid.library.pubnativenet.b.a.a().b(mSession);
            mSession = null;
        }
        mReady = false;
        mListener = null;
    }
}
