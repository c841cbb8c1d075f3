/*
 * Shows a Unity interstitial from NETWORKS_CONFIG, clicks and dismisses it, and checks that the ad
 * logs show, click and close in that order. It then builds a controller with only the application
 * context and checks that its load fails with an error naming the missing activity.
 */
package com.dorroto.sdk.amberadsdk.unity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityAdPlatformCreatorTest {

    @Test
    public void interstitialIsClickedAndClosedAndNeedsAnActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(activity, true);
        AdSdkExample.start(AdSdkExample.NETWORKS_CONFIG, new UnityAdPlatformCreator());
        // The ad is clicked and then dismissed with false, which must still log a close.
        Events shown = AdSdkExample.fullScreen(activity, 3, "unity_interstitial", () -> {
            UnityAds.clickShowing();
            UnityAds.dismissShowing(false);
        });
        assertEquals("[show, click, close]", shown.events.subList(shown.events.size() - 3, shown.events.size()).toString());

        Events noActivity = new Events("no_activity");
        // Built from the application context, the controller fails its load with activity is null;
        // the error is read right after loadAd, so the failure is reported before loadAd returns.
        IAdController controller = new UnityAdPlatformCreator().createAdController(RuntimeEnvironment.getApplication(),
                InterstitialAdConfig.newBuilder().adTypeId(3).adPlatformId(50033).sdkAppId("unity_game_1")
                        .sdkPlacementId("video").build());
        controller.setAdLoadListener(noActivity);
        controller.loadAd();
        assertEquals("activity is null", noActivity.error.getErrorMsg());
    }
}
