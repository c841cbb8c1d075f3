/*
 * Stand-in for the Smaato SOMA SDK, which can't be had: called members only, by its obfuscated
 * names; nothing goes to a network. A load with both ids set (publisher, adspace; any number, 0 is
 * the test id) reports the ad, one without the SDK's error.
 */
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: e()/g() add and remove a listener, b() loads; once loaded it shows its adspace id
 * (SOMA tells banner listeners of no click).
 */
public class BannerView extends FrameLayout implements AdDownloaderInterface {
    private final List<AdListenerInterface> mListeners = new ArrayList<>();
    private final AdSettings mAdSettings = new AdSettings();
    private boolean mAutoReload;
    private boolean mLocationUpdate;

    public BannerView(Context context) {
        super(context);
    }

    public void e(AdListenerInterface listener) {
        mListeners.add(listener);
    }

    public void g(AdListenerInterface listener) {
        mListeners.remove(listener);
    }

    public AdSettings getAdSettings() {
        return mAdSettings;
    }

    public void setAutoReloadEnabled(boolean enabled) {
        // The flag is stored but never read: b() loads once and nothing reloads, unlike SOMA,
        // where auto-reload refreshes the banner by itself.
        mAutoReload = enabled;
    }

    public void setLocationUpdateEnabled(boolean enabled) {
        mLocationUpdate = enabled;
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean valid = mAdSettings.isValid();
            if (valid) {
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText("Smaato " + mAdSettings.adspaceId);
                addView(text, new LayoutParams(dp(mAdSettings.dimension.width), dp(mAdSettings.dimension.height)));
            }
            ReceivedBannerInterface banner = new ReceivedBannerInterface() {
                @Override
                public BannerStatus w() {
                    return valid ? BannerStatus.SUCCESS : BannerStatus.ERROR;
                }

                @Override
                public ErrorCode p() {
                    return valid ? ErrorCode.NO_ERROR : ErrorCode.ADAPTER_CONFIGURATION_ERROR;
                }
            };
            for (AdListenerInterface listener : new ArrayList<>(mListeners)) {
                listener.onReceiveAd(this, banner);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void destroy() {
        mListeners.clear();
        removeAllViews();
    }
}
