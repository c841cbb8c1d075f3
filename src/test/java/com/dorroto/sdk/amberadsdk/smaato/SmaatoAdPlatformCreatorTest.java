/*
 * Runs a Smaato banner and interstitial through the Smaato creator, with the app id given per ad
 * in the config. setUp records consent on a visible activity and requires a clean init before any
 * request. Further tests check that a non-numeric app id fails the load and that test mode
 * replaces both ids. The test-mode flag is reset in a finally block.
 */
package com.dorroto.sdk.amberadsdk.smaato;

import static com.dorroto.sdk.amberadsdk.AdSdkExample.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.smaato.soma.BannerView;
import com.smaato.soma.interstitial.Interstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmaatoAdPlatformCreatorTest {
    /**
     * The ids in the config are numbers; no_number uses the non-numeric app id publisher for the
     * failure test.
     */
    private static final String CONFIG = "{'placements': {"
            + " 'banner': {'ads': [{'platform': 50012, 'app_id': '1100042525', 'placement_id': '130563103'}]},"
            + " 'interstitial': {'ads': [{'platform': 50012, 'app_id': '1100042525', 'placement_id': '130563104'}]},"
            + " 'no_number': {'ads': [{'platform': 50012, 'app_id': 'publisher', 'placement_id': '130563104'}]}}}";

    private final SmaatoAdPlatformCreator mCreator = new SmaatoAdPlatformCreator();
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(mActivity, true);
        assertTrue(AdSdkExample.start(CONFIG, mCreator).events.contains("init_complete {}"));
    }

    @Test
    public void bannerShowsItsView() {
        View view = AdSdkExample.show(mActivity, request(mActivity, 2, "banner").awaitLoad());
        // A loaded banner is shown as the library's own BannerView.
        assertTrue(view instanceof BannerView);
    }

    @Test
    public void interstitialShowsCountsClicksAndCloses() {
        Events events = request(mActivity, 3, "interstitial");
        ((AmberInterstitialAd) events.awaitLoad()).showAd(mActivity);
        Interstitial.clickShowing();
        Interstitial.dismissShowing();
        // The first three events come before the show, so the rest must be exactly show, click and
        // close.
        assertEquals("[show, click, close]", events.events.subList(3, events.events.size()).toString());
    }

    @Test
    public void idsThatAreNoNumbersFail() {
        // A non-numeric app_id makes the load fail; awaiting load_failure is the whole check.
        request(mActivity, 3, "no_number").await("load_failure");
    }

    @Test
    public void testModeUsesTestIds() {
        AmberAdSdkImpl.getInnerInstance().setTestAd(true);
        try {
            AbstractAdController controller = (AbstractAdController) mCreator.createAdController(mActivity,
                    InterstitialAdConfig.newBuilder().adTypeId(3).adPlatformId(50012).sdkAppId("1").sdkPlacementId("2").build());
            assertEquals("0", controller.getRequestSdkAppId());
            assertEquals("0", controller.getRequestSdkPlacementId());
        } finally {
            AmberAdSdkImpl.getInnerInstance().setTestAd(false);
        }
    }
}
