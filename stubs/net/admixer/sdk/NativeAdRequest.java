/*
 * Stand-in for the AdMixer SDK, which can't be had: called members only; nothing goes to a network.
 * A load with a placement id reports loaded, an empty one the SDK's error; an ad's price (its
 * bid) is the number after the placement id's last "_", in cents, else 0.
 */
package net.admixer.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.EnumSet;

/** A native request; each load answers on the main thread with a new response and its price. */
public class NativeAdRequest {
    private final String mPlacementId;
    private EnumSet<NativeAdAsset> mRequiredAssets;
    private boolean mLoadIcon;
    private NativeAdRequestListener mListener;
    private double mPrice;
    private int mLoads;

    public NativeAdRequest(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setRequiredAssets(EnumSet<NativeAdAsset> assets) {
        mRequiredAssets = assets;
    }

    public void shouldLoadIcon(boolean loadIcon) {
        mLoadIcon = loadIcon;
    }

    public void setListener(NativeAdRequestListener listener) {
        mListener = listener;
    }

    public double getPrice() {
        return mPrice;
    }

    public void loadAd() {
        AdView.sHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onAdFailed(ResultCode.INVALID_REQUEST);
                return;
            }
            mPrice = AdView.priceOf(mPlacementId);
            mListener.onAdLoaded(new NativeAdResponse(mPlacementId, ++mLoads));
        });
    }
}
