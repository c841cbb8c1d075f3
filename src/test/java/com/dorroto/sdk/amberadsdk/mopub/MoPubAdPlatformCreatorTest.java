/*
 * Runs MoPub reward, native, banner and interstitial ads through the MoPub creator. setUp builds a
 * visible activity with data-collection consent, then starts the SDK with one shared creator and
 * requires a clean init before any test runs. Requests go through AdSdkExample.request, which
 * takes the activity, the ad type id and the placement. Shown full-screen ads are driven by static
 * click and dismiss hooks, and each test checks the resulting event order. The test that turns
 * test mode on turns it off again in a finally block.
 */
package com.dorroto.sdk.amberadsdk.mopub;

import static com.dorroto.sdk.amberadsdk.AdSdkExample.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.mopub.banner.MoPubBannerAd;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;
import com.file.explorer.manager.space.clean.R;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoPubAdPlatformCreatorTest {
    /**
     * Every placement has a single 50003 ad; reward_a and reward_b differ only in their unit, so
     * the reward test can tell which ad a reward reaches.
     */
    private static final String CONFIG = "{'app_ids': {'50003': 'mopub_app_unit'}, 'placements': {"
            + " 'native': {'ads': [{'platform': 50003, 'placement_id': 'unit_native'}]},"
            + " 'banner': {'ads': [{'platform': 50003, 'placement_id': 'unit_banner'}]},"
            + " 'interstitial': {'ads': [{'platform': 50003, 'placement_id': 'unit_interstitial'}]},"
            + " 'reward_a': {'ads': [{'platform': 50003, 'placement_id': 'unit_a'}]},"
            + " 'reward_b': {'ads': [{'platform': 50003, 'placement_id': 'unit_b'}]}}}";

    /**
     * One creator is shared by setUp and the test-mode test.
     */
    private final MoPubAdPlatformCreator mCreator = new MoPubAdPlatformCreator();
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(mActivity, true);
        // start returns the init log, and init must have finished with an empty error map before
        // any request.
        assertTrue(AdSdkExample.start(CONFIG, mCreator).events.contains("init_complete {}"));
    }

    @Test
    public void rewardReachesOnlyTheAdOfItsUnit() {
        // Both reward ads are loaded before either is shown, so the checks below show whether the
        // reward from the unit_a show reaches b as well.
        Events a = request(mActivity, 4, "reward_a");
        Events b = request(mActivity, 4, "reward_b");
        AmberRewardVideoAd ad = (AmberRewardVideoAd) a.awaitLoad();
        b.awaitLoad();
        ad.showAd(mActivity);
        AdSdkExample.closeShowing();
        // The first logged event is skipped. b keeps only its three events up to the load, with no
        // show, reward or close.
        assertEquals("[request 50003, load_success 50003 unit_a, show, reward, close]",
                a.events.subList(1, a.events.size()).toString());
        assertEquals(3, b.events.size());
    }

    @Test
    public void nativeIsRenderedWithTheBindersLayoutAndCountsClicks() {
        Events events = request(mActivity, 1, "native");
        View view = AdSdkExample.show(mActivity, events.awaitLoad());
        // The title text shows that the binder's layout was inflated and filled with the network
        // name and the unit.
        assertEquals("MoPub unit_native", ((TextView) view.findViewById(R.id.ad_example_title)).getText().toString());
        events.await("show");
        // The click is sent only after show has been logged, in the order these awaits require.
        view.performClick();
        events.await("click");
    }

    @Test
    public void bannerRefreshesOnlyWhileOnScreen() {
        MoPubBannerAd banner = (MoPubBannerAd) request(mActivity, 2, "banner").awaitLoad();
        // Autorefresh stays off while the banner is loaded but not attached, turns on once it is
        // shown and turns off when the view is GONE; each change is polled because it follows the
        // visibility checks.
        assertFalse(banner.adView.getAutorefreshEnabled());
        View view = AdSdkExample.show(mActivity, banner);
        AdSdkExample.waitFor(() -> banner.adView.getAutorefreshEnabled());
        assertTrue(banner.adView.getAutorefreshEnabled());
        view.setVisibility(View.GONE);
        AdSdkExample.waitFor(() -> !banner.adView.getAutorefreshEnabled());
        assertFalse(banner.adView.getAutorefreshEnabled());
    }

    @Test
    public void interstitialShowsCountsClicksClosesAndNeedsAnActivity() {
        Events events = request(mActivity, 3, "interstitial");
        ((AmberInterstitialAd) events.awaitLoad()).showAd(mActivity);
        MoPubInterstitial.clickShowing();
        MoPubInterstitial.dismissShowing();
        // The first three events belong to the request and the load, so the rest must be exactly
        // show, click and close.
        assertEquals("[show, click, close]", events.events.subList(3, events.events.size()).toString());

        // With only the application context, the request fails before any request event is logged.
        Events noActivity = request(RuntimeEnvironment.getApplication(), 3, "interstitial");
        noActivity.await("load_failure");
        assertFalse(noActivity.has("request"));
    }

    @Test
    public void testModeSwapsInMoPubTestUnits() {
        AmberAdSdkImpl.getInnerInstance().setTestAd(true);
        try {
            // In test mode the controller requests a fixed test unit in place of the configured
            // unit.
            AbstractAdController controller = (AbstractAdController) mCreator.createAdController(mActivity,
                    InterstitialAdConfig.newBuilder().adTypeId(3).adPlatformId(50003).sdkPlacementId("unit").build());
            assertEquals("24534e1901884e398f1253216226017e", controller.getRequestSdkPlacementId());
        } finally {
            AmberAdSdkImpl.getInnerInstance().setTestAd(false);
        }
    }
}
