/*
 * Checks the AppLovin platform creator under Robolectric in both of its modes. The creator built
 * with true initialises through the max mediation provider, and the one built without an argument
 * is used to load the reward and banner ads. Each test first builds a visible activity with
 * data-collection consent, then starts the SDK through AdSdkExample with this creator. Listener
 * callbacks are recorded in an Events log and checked from there. Test mode is a flag on the SDK
 * singleton, so the test that sets it clears it again in a finally block.
 */
package com.dorroto.sdk.amberadsdk.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.StandInScreen;
import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLovinAdPlatformCreatorTest {

    /**
     * Consent is recorded on the activity before the SDK starts, and every test calls this first,
     * even the tests that ignore the returned activity.
     */
    private static Activity consentedActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(activity, true);
        return activity;
    }

    @Test
    public void maxInitialisesWithTheNextActivity() throws Exception {
        consentedActivity();
        Events init = AdSdkExample.begin(AdSdkExample.NETWORKS_CONFIG, new AppLovinAdPlatformCreator(true));
        // waitFor returns once its condition holds or it gives up, so the assertion after it
        // proves that init has not completed while no activity has been created since begin.
        AdSdkExample.waitFor(() -> init.has("init_complete"));
        assertFalse(init.has("init_complete"));
        // The shared AppLovinSdk instance already reports max as its mediation provider before
        // init completes.
        assertEquals("max", AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).getMediationProvider());
        // Building one more activity lets init finish, and await blocks until init_complete is
        // logged with an empty error map.
        Robolectric.buildActivity(Activity.class).setup();
        init.await("init_complete {}");
    }

    @Test
    public void classicRewardNeedsAFullViewAndItsBannerIsClicked() throws Exception {
        Activity activity = consentedActivity();
        AdSdkExample.start(AdSdkExample.NETWORKS_CONFIG, new AppLovinAdPlatformCreator());
        // The reward ad closed with dismissShowing(false) logs no reward; closed with true, its
        // log ends with reward and then close, so the reward is delivered before the close.
        Events skipped = AdSdkExample.fullScreen(activity, 4, "al_reward", () -> StandInScreen.dismissShowing(false));
        assertFalse(skipped.has("reward"));
        Events watched = AdSdkExample.fullScreen(activity, 4, "al_reward", () -> StandInScreen.dismissShowing(true));
        assertEquals("[reward, close]", watched.events.subList(watched.events.size() - 2, watched.events.size()).toString());

        Events banner = AdSdkExample.banner(activity, "al_banner", 1003);
        // The banner is found by position: the content root, then its first child, then the
        // wrapper whose first child is the ad view. performClick returns true only when a click
        // listener is set, and that listener logs the click awaited below.
        ViewGroup parent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wrapper = (ViewGroup) parent.getChildAt(0);
        assertTrue(wrapper.getChildAt(0).performClick());
        banner.await("click");
    }

    @Test
    public void testModeSwapsInTestIdsForMaxOnly() throws Exception {
        consentedActivity();
        AdSdkExample.start(AdSdkExample.NETWORKS_CONFIG, new AppLovinAdPlatformCreator());
        // The same config is given to two creators that differ only in the max flag. With test
        // mode on, the max controller requests a fixed test placement, while the other one keeps
        // al_banner.
        BannerAdConfig mrec = BannerAdConfig.newBuilder().adTypeId(2).bannerSize(1003).adPlatformId(50027)
                .sdkPlacementId("al_banner").build();
        AmberAdSdkImpl.getInnerInstance().setTestAd(true);
        try {
            AbstractAdController max = (AbstractAdController) new AppLovinAdPlatformCreator(true)
                    .createAdController(RuntimeEnvironment.getApplication(), mrec);
            assertEquals("27451b956049be1e", max.getRequestSdkPlacementId());
            AbstractAdController classic = (AbstractAdController) new AppLovinAdPlatformCreator(false)
                    .createAdController(RuntimeEnvironment.getApplication(), mrec);
            assertEquals("al_banner", classic.getRequestSdkPlacementId());
        } finally {
            AmberAdSdkImpl.getInnerInstance().setTestAd(false);
        }
    }
}
