/*
 * MoPub banner adapter that loads a Smaato banner view with publisher and adspace IDs taken from
 * the ad data's extras and reports the outcome to MoPub's load listener. load builds the view,
 * registers an inner listener, sets the IDs, auto-reload, location updates and a size bucket, then
 * calls b() on the view. The listener turns the banner's status into loaded or failed.
 * onInvalidate detaches the view, passes the same listener to g() and destroys the view.
 */
package com.mopub.mediation.smaato;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.util.Views;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

@Keep
public class SmaatoBanner extends BaseAd
{

    @Nullable
    public BannerView mBannerView;

    @Nullable
    public AdListener mAdListener;

    @Nullable
    public String mAdUnitId;


    @NonNull
    @Override
    public String getAdNetworkId()
    {

        // Empty until load has read valid extras; after that it holds the adspace ID as text.
        return (mAdUnitId == null) ? "" : mAdUnitId;
    }

    @Override
    public boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception
    {

        // Always reports false; the view is set up per request in load instead.
        return false;
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) throws Exception
    {

        // Invalid extras fail at once with ADAPTER_CONFIGURATION_ERROR, and no view or listener is
        // created.
        if (SmaatoUtil.isExtrasValid(adData)) {

            mAdUnitId = String.valueOf(SmaatoUtil.getAdspaceId(adData));

            mBannerView = new BannerView(context);
            mAdListener = new AdListener();
            mBannerView.e(mAdListener);

            mBannerView.getAdSettings().k(SmaatoUtil.getPublisherId(adData));
            mBannerView.getAdSettings().h(SmaatoUtil.getAdspaceId(adData));
            mBannerView.setAutoReloadEnabled(true);
            mBannerView.setLocationUpdateEnabled(true);

            // The requested width and height are reduced to one of three Smaato sizes by
            // calculateAdDimension.
            mBannerView.getAdSettings().i(calculateAdDimension(adData.getAdWidth(), adData.getAdHeight()));
            mBannerView.b();
        } else {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Nullable
    @Override
    public View getAdView()
    {

        return mBannerView;
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener()
    {

        return null;
    }

    @Override
    public void onInvalidate()
    {

        // The view is removed from its parent before the null check below, then the listener given
        // to e() at load is passed to g() before destroy().
        Views.removeFromParent(mBannerView);

        if (mBannerView != null) {
            if (mAdListener != null) {
                mBannerView.g(mAdListener);
            }
            mBannerView.destroy();
        }
    }

    /**
     * Inner class, so its callbacks reach this adapter's mLoadListener directly.
     */
    public class AdListener implements AdListenerInterface
    {

        private AdListener()
        {
        }

        @Override
        public void onReceiveAd(final AdDownloaderInterface sender, final ReceivedBannerInterface banner)
        {

            // Any status other than SUCCESS is a load failure. The banner's p() is mapped through
            // SmaatoUtil.toMoPubErrorCode.
            if (banner.w() == BannerStatus.SUCCESS) {
                mLoadListener.onAdLoaded();
            } else {
                mLoadListener.onAdLoadFailed(SmaatoUtil.toMoPubErrorCode(banner.p()));
            }
        }
    }

    /**
     * The medium-rectangle test comes first, so any size at least 300 wide and 250 tall, such as
     * 728x300, gives MEDIUMRECTANGLE. Only exactly 320x50 gives DEFAULT; every other size, such as
     * 320x100 or 728x90, gives NOT_SET.
     */
    private AdDimension calculateAdDimension(int width, int height)
    {

        if (width >= 300 && height >= 250) {
            return AdDimension.MEDIUMRECTANGLE;
        } else if (width == 320 && height == 50) {
            return AdDimension.DEFAULT;
        }
        return AdDimension.NOT_SET;
    }
}
