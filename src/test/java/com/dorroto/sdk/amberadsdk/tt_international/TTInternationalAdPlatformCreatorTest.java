/*
 * Checks the TT international creator: init without an app id, retrying init, full-screen video
 * shown as an interstitial, and test ids. The creator builds no controller until its init has
 * succeeded, so the retry test checks for null before the retry and for a controller after it.
 * mConfig builds controllers directly, outside the placement config. The interstitial test also
 * builds an ad with the application context to check which context it shows on.
 */
package com.dorroto.sdk.amberadsdk.tt_international;

import static com.dorroto.sdk.amberadsdk.AdSdkExample.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.tt_international.intertitial.TTInternationalInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTInternationalAdPlatformCreatorTest {
    private static final String CONFIG = "{'app_ids': {'50021': '8025677'}, 'placements': {"
            + " 'interstitial': {'ads': [{'platform': 50021, 'placement_id': '945294191'}]}}}";

    private final TTInternationalAdPlatformCreator mCreator = new TTInternationalAdPlatformCreator();
    /**
     * The same controller config is used with and without a started SDK.
     */
    private final InterstitialAdConfig mConfig = InterstitialAdConfig.newBuilder().adTypeId(3)
            .adPlatformId(50021).sdkPlacementId("945294191").build();
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    @Test
    public void withoutAnAppIdInitFailsAndMayBeRetried() throws Exception {
        // Started with no app_ids, init logs NO_APP_KEY for 50021 as its first event, and the
        // creator then returns null in place of a controller.
        Events init = AdSdkExample.start("{'placements': {}}", mCreator);
        assertEquals("init_complete {50021=" + InitError.NO_APP_KEY + "}", init.events.get(0));
        assertNull(mCreator.createAdController(mActivity, mConfig));
        Events retry = new Events("retry");
        // Calling init again with an app id succeeds. The listener is called before init returns,
        // since its log is checked straight after, and from then on the creator builds
        // controllers.
        mCreator.init(mActivity, "8025677", new OnPlatformInitListener() {
            public void onInitStart() {
            }

            public void onInitSuccess(int platformId) {
                retry.add("success " + platformId);
            }

            public void onInitFailure(int platformId, InitError error) {
                retry.add("failure");
            }
        });
        assertEquals("[success 50021]", retry.events.toString());
        assertNotNull(mCreator.createAdController(mActivity, mConfig));
    }

    @Test
    public void fullScreenVideoShowsAsInterstitialCountsClicksAndCloses() throws Exception {
        AdSdkExample.start(CONFIG, mCreator);
        Events events = request(mActivity, 3, "interstitial");
        ((AmberInterstitialAd) events.awaitLoad()).showAd(mActivity);
        TTFullScreenVideoAd.clickShowing();
        TTFullScreenVideoAd.dismissShowing();
        // The first three events come before the show, so the rest must be exactly show, click and
        // close.
        assertEquals("[show, click, close]", events.events.subList(3, events.events.size()).toString());

        // Built with the app's context, the ad shows on the activity it is given.
        AbstractAdController controller = (AbstractAdController) mCreator.createAdController(mActivity, mConfig);
        Events fromApp = new Events("from_app");
        controller.setAdLoadListener(fromApp);
        controller.setAdInteractionListener(fromApp);
        // The ad is built with the application context, yet showAd with the activity still logs
        // show as its last event; the dismiss after that closes the ad.
        new TTInternationalInterstitialAd(mActivity.getApplicationContext(), controller).loadAd();
        ((AmberInterstitialAd) fromApp.awaitLoad()).showAd(mActivity);
        assertEquals("show", fromApp.events.get(fromApp.events.size() - 1));
        TTFullScreenVideoAd.dismissShowing();
    }

    @Test
    public void testModeUsesTestIds() throws Exception {
        AdSdkExample.start(CONFIG, mCreator);
        AmberAdSdkImpl.getInnerInstance().setTestAd(true);
        try {
            AbstractAdController controller = (AbstractAdController) mCreator.createAdController(mActivity, mConfig);
            // Test mode replaces both ids with fixed test ids, and transformSdkAppId maps the
            // configured app id to the same test app id while the flag is set.
            assertEquals("5001121", controller.getRequestSdkAppId());
            assertEquals("901121375", controller.getRequestSdkPlacementId());
            assertEquals("5001121", TTInternationalAdPlatformCreator.transformSdkAppId("8025677"));
        } finally {
            AmberAdSdkImpl.getInnerInstance().setTestAd(false);
        }
    }
}
