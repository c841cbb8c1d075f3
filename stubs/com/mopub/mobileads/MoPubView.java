/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mopub.common.util.Views;

/**
 * A banner: MoPub's own ad shows its unit id, a line item's custom event puts in its view. While
 * auto-refresh is on, a loaded banner loads again every {@link #REFRESH_MILLIS}.
 */
public class MoPubView extends FrameLayout {
    public static final long REFRESH_MILLIS = 60_000L;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRefresh = this::loadAd;
    private String mAdUnitId;
    private boolean mTesting;
    private boolean mAutorefresh = true;
    private boolean mLoaded;
    private BannerAdListener mListener;
    private BaseAd mBaseAd;

    public MoPubView(Context context) {
        super(context);
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public void setTesting(boolean testing) {
        // The flag is stored but nothing in this stub reads it, unlike MoPub, where it puts the
        // view's requests in test mode.
        mTesting = testing;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        mAutorefresh = enabled;
        scheduleRefresh();
    }

    public boolean getAutorefreshEnabled() {
        return mAutorefresh;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        sHandler.removeCallbacks(mRefresh);
        invalidateBaseAd();
        LineItem lineItem = LineItem.of(mAdUnitId);
        if (lineItem != null) {
            BaseAd baseAd = lineItem.newCustomEvent();
            mBaseAd = baseAd;
            baseAd.internalLoad(getContext(), new AdData(lineItem.extras, 320, 50), new BaseAd.LoadListener() {
                @Override
                public void onAdLoaded() {
                    View view = baseAd.getAdView();
                    Views.removeFromParent(view);
                    show(view);
                }

                @Override
                public void onAdLoadFailed(MoPubErrorCode errorCode) {
                    fail(errorCode);
                }
            }, new BaseAd.InteractionListener() {
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdClicked() {
                    click();
                }

                @Override
                public void onAdImpression() {
                    // MoPub counts the impression; its tracking request is this log line.
                    Log.i("MoPub", "impression " + mAdUnitId);
                }

                @Override
                public void onAdDismissed() {
                }
            });
            return;
        }
        sHandler.post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                fail(MoPubErrorCode.MISSING_AD_UNIT_ID);
                return;
            }
            TextView text = new TextView(getContext());
            text.setText(mAdUnitId);
            text.setOnClickListener(v -> click());
            show(text);
        });
    }

    private void show(View ad) {
        removeAllViews();
        addView(ad);
        mLoaded = true;
        scheduleRefresh();
        if (mListener != null) {
            mListener.onBannerLoaded(this);
        }
    }

    private void fail(MoPubErrorCode errorCode) {
        if (mListener != null) {
            mListener.onBannerFailed(this, errorCode);
        }
    }

    private void click() {
        if (mListener != null) {
            mListener.onBannerClicked(this);
        }
    }

    private void scheduleRefresh() {
        sHandler.removeCallbacks(mRefresh);
        if (mAutorefresh && mLoaded) {
            sHandler.postDelayed(mRefresh, REFRESH_MILLIS);
        }
    }

    private void invalidateBaseAd() {
        if (mBaseAd != null) {
            mBaseAd.onInvalidate();
            mBaseAd = null;
        }
    }

    public void destroy() {
        sHandler.removeCallbacks(mRefresh);
        invalidateBaseAd();
        mListener = null;
        mLoaded = false;
        removeAllViews();
    }
}
