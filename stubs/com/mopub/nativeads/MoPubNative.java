/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.mobileads.LineItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native requests: MoPub's own ad carries texts made from the unit id, a line item's comes from
 * its custom event; either is handed on with the first registered renderer that supports it.
 */
public class MoPubNative {
    private final Context mContext;
    private final String mAdUnitId;
    private final List<MoPubAdRenderer<?>> mRenderers = new ArrayList<>();
    private Map<String, Object> mLocalExtras = new HashMap<>();
    private MoPubNativeNetworkListener mListener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        mContext = context;
        mAdUnitId = adUnitId;
        mListener = listener;
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        mLocalExtras = localExtras;
    }

    public void registerAdRenderer(MoPubAdRenderer<?> renderer) {
        mRenderers.add(renderer);
    }

    public void makeRequest() {
        CustomEventNative.CustomEventNativeListener listener = new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(BaseNativeAd nativeAd) {
                for (MoPubAdRenderer<?> renderer : mRenderers) {
                    if (renderer.supports(nativeAd)) {
                        if (mListener != null) {
                            mListener.onNativeLoad(new NativeAd(renderer, nativeAd));
                        }
                        return;
                    }
                }
                onNativeAdFailed(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                if (mListener != null) {
                    mListener.onNativeFail(errorCode);
                }
            }
        };
        LineItem lineItem = LineItem.of(mAdUnitId);
        if (lineItem != null) {
            CustomEventNative customEvent = lineItem.newCustomEvent();
            customEvent.loadNativeAd(mContext, listener, mLocalExtras, lineItem.extras);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                listener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE);
            } else {
                listener.onNativeAdLoaded(new StaticNativeAd("MoPub " + mAdUnitId, "Native ad " + mAdUnitId, "Open"));
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
