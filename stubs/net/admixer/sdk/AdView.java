/*
 * Stand-in for the AdMixer SDK, which can't be had: called members only; nothing goes to a network.
 * A load with a placement id reports loaded, an empty one the SDK's error; an ad's price (its
 * bid) is the number after the placement id's last "_", in cents, else 0.
 */
package net.admixer.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/** The common work of banners and interstitials: a load answers on the main thread. */
public abstract class AdView extends FrameLayout {
    static final Handler sHandler = new Handler(Looper.getMainLooper());
    String mPlacementId;
    AdListener mListener;
    private boolean mShouldServePSAs;
    private int mAutoRefreshInterval;
    private double mPrice;

    AdView(Context context) {
        super(context);
    }

    /** The price in the placement id (see the top), in dollars; 0 without one. */
    static double priceOf(String placementId) {
        try {
            return Integer.parseInt(placementId.substring(placementId.lastIndexOf('_') + 1)) / 100.0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setPlacementID(String placementId) {
        mPlacementId = placementId;
    }

    public boolean getShouldServePSAs() {
        return mShouldServePSAs;
    }

    public void setShouldServePSAs(boolean shouldServePSAs) {
        mShouldServePSAs = shouldServePSAs;
    }

    /**
     * This stub only stores the interval, unlike the SDK, whose banners reload on that period.
     */
    public void setAutoRefreshInterval(int interval) {
        mAutoRefreshInterval = interval;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public double getPrice() {
        return mPrice;
    }

    public void loadAd() {
        sHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onAdRequestFailed(this, ResultCode.INVALID_REQUEST);
                return;
            }
            mPrice = priceOf(mPlacementId);
            onLoaded();
            mListener.onAdLoaded(this);
        });
    }

    abstract void onLoaded();

    public void destroy() {
        mListener = null;
        removeAllViews();
    }
}
