package com.dorroto.sdk.amberadsdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.facebook.bidding.FBBiddingAdapter;
import com.dorroto.sdk.amberadsdk.view.AdViewWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdPlatformCreatorTest {

    private static final String CONFIG = "{'app_ids': {'50001': '1234567890'}, 'placements': {"
            + " 'won': {'load_method': 7, 'ads': ["
            + "   {'platform': 50002, 'placement_id': 'ca-app-pub-1/a', 'ecpm': 2.0},"
            + "   {'platform': 50001, 'placement_id': 'fb_interstitial_350'},"
            + "   {'platform': 50002, 'placement_id': 'ca-app-pub-1/b', 'ecpm': 1.0}]},"
            + " 'lost': {'load_method': 7, 'ads': ["
            + "   {'platform': 50002, 'placement_id': 'ca-app-pub-1/a', 'ecpm': 2.0},"
            + "   {'platform': 50001, 'placement_id': 'fb_interstitial_100'}]},"
            + " 'no_bid': {'load_method': 7, 'ads': [{'platform': 50001, 'placement_id': 'fb_interstitial'}]},"
            + " 'native_banner': {'load_method': 1, 'ads': [{'platform': 50001, 'placement_id': 'fb_banner'}]}}}";

    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdSdkExample.start(CONFIG, new AdMobAdPlatformCreator(), new FacebookAdPlatformCreator());
    }

    private Events interstitial(String placement) {
        Events events = new Events(placement);
        AmberAdSdk.getInstance().getAdManagerFactory()
                .createInterstitialAdManager(mActivity, AdSdkExample.APP_ID, placement, events).requestAd();
        return events;
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("BiddingKit").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void theHigherBidWinsLoadsWithItsPayloadAndIsNotified() {
        IAd ad = interstitial("won").awaitLoad();
        assertEquals(50001, ad.getAdPlatformId());
        FBBiddingAdapter bidder = (FBBiddingAdapter) AbstractAd.getOwnerController(ad);
        assertEquals(3.5, bidder.getEcpm(), 0);
        // The nearest price below the bid is 2.0 and none is above: 2.0 * 2.125.
        assertEquals(4.25, bidder.getVirtualEcpm(), 1e-9);
        AdSdkExample.waitFor(() -> logged("win fb_interstitial_350 350.0"));
        assertTrue(logged("win fb_interstitial_350 350.0"));
    }

    @Test
    public void aLowerBidLosesAndAMissingBidFails() {
        IAd ad = interstitial("lost").awaitLoad();
        assertEquals("ca-app-pub-1/a", ad.getSdkPlacementId());
        AdSdkExample.waitFor(() -> logged("loss fb_interstitial_100 100.0"));
        assertTrue(logged("loss fb_interstitial_100 100.0"));

        Events noBid = interstitial("no_bid");
        noBid.await("load_failure");
        assertTrue(noBid.error.getErrorMsg(), noBid.error.getErrorMsg().contains("No bid"));
    }

    @Test
    public void nativeBannerIsWrappedAndShown() {
        Events banner = new Events("native_banner");
        AmberAdSdk.getInstance().getAdManagerFactory()
                .createBannerAdManager(mActivity, AdSdkExample.APP_ID, "native_banner", 1001, banner).requestAd();
        View view = AdSdkExample.show(mActivity, banner.awaitLoad());
        assertTrue(view instanceof AdViewWrapper);
        banner.await("show");
    }
}
