/*
 * Stand-in for the Pangle (TikTok for Business) SDK, which can't be had: called members only;
 * nothing goes to a network. After TTAdSdk.init with an app id, a load with a code id reports the
 * ad, one without (or before init) the SDK's error.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Loads ads; each answers on the main thread. */
public class TTAdNative {
    public static final int ERROR_NOT_INIT = 4000;
    public static final int ERROR_CODE_ID = 4001;
    private final TTAdManager mAdManager;

    TTAdNative(TTAdManager adManager) {
        mAdManager = adManager;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdManager.mAppId)) {
                listener.onError(ERROR_NOT_INIT, "The SDK is not initialised");
            } else if (TextUtils.isEmpty(adSlot.codeId)) {
                listener.onError(ERROR_CODE_ID, "No code id");
            } else {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }
}
