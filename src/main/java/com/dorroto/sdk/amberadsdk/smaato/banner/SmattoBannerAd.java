/*
 * Wraps a Smaato banner view so it fits the SDK's banner flow. The constructor calls initAd, which
 * creates the view and attaches a listener that turns each received banner into a load success or
 * failure. initAd also passes the app and placement ids, parsed as longs, into the view's
 * settings, turns on auto-reload and location updates, and sets the size. loadAd then reports the
 * request and starts the fetch. The hasCallback flag lets only the first outcome through, whether
 * it comes from the listener or from an id parse error.
 */
package com.dorroto.sdk.amberadsdk.smaato.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

public class SmattoBannerAd extends AmberBannerAdImpl {

    public BannerView mBannerView;

    public SmattoBannerAd(@NonNull Context context, @NonNull IAdController adController) {
        super(context, adController);
        initAd();
    }

    @Override
    public void destroyAd() {
        if (mBannerView != null) {
            mBannerView.destroy();
        }

        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        mBannerView = new BannerView(AbstractAd.getAppContext());
        mBannerView.e(new AdListenerInterface() {
            @Override
            public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {
                if (!hasCallback) {
                    hasCallback = true;
                    // Any status other than BannerStatus.ERROR counts as success. On ERROR, the
                    // value from p() becomes the error message through String.valueOf.
                    if (receivedBannerInterface.w() != BannerStatus.ERROR) {
                        setAdView(mBannerView);
                        mLoadListener.onAdLoadSuccess(SmattoBannerAd.this);
                    } else {
                        mLoadListener.onAdLoadFailure(SmattoBannerAd.this, AdError.create(SmattoBannerAd.this, String.valueOf(receivedBannerInterface.p())));
                    }
                }

            }
        });

        // Both ids must be decimal numbers. For example, "12345" parses to 12345L, while a
        // non-numeric or null id throws and is reported as a single failure. Setup of the view
        // continues after such a failure.
        try {
            mBannerView.getAdSettings().k(Long.parseLong(getRequestSdkAppId()));
            mBannerView.getAdSettings().h(Long.parseLong(getRequestSdkPlacementId()));
        } catch (Exception e) {
            if (!hasCallback) {
                hasCallback = true;
                mLoadListener.onAdLoadFailure(SmattoBannerAd.this, AdError.create(SmattoBannerAd.this, "smatto Long parse error"));
            }
        }

        // After the first result, hasCallback stays true, so banners received later by auto-reload
        // do not notify the load listener again.
        mBannerView.setAutoReloadEnabled(true);
        mBannerView.setLocationUpdateEnabled(true);

        // 1001 is the default banner size, 1003 the medium rectangle
        if (bannerSize == 1001) {
            mBannerView.getAdSettings().i(AdDimension.DEFAULT);
        } else if (bannerSize == 1003) {
            mBannerView.getAdSettings().i(AdDimension.MEDIUMRECTANGLE);
        }

    }

    @Override
    public void loadAd() {
        mLoadListener.onAdRequest(this);
        // The load request is reported even when no view exists, but the fetch only starts when
        // initAd has created one.
        if (mBannerView != null) {
            mBannerView.b();
        }
    }
}
