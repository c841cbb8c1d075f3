/*
 * Stand-in for the Pangle (TikTok for Business) SDK, which can't be had: called members only;
 * nothing goes to a network. After TTAdSdk.init with an app id, a load with a code id reports the
 * ad, one without (or before init) the SDK's error.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    String mAppId;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(this);
    }
}
