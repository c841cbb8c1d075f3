/*
 * Checks that the Yandex native and rewarded controllers work through the shared SDK entry point.
 * The first test starts the SDK once with the Yandex platform creator. It then requests, loads and
 * renders one native ad per kind code and reads fields off the rendered view. The second test
 * turns on the SDK-wide test-ad flag and reads which placement id each controller would request.
 * It restores the flag in a finally block, so a failed assertion cannot leave test mode on for
 * later tests.
 */
package com.dorroto.sdk.amberadsdk.yandex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.dorroto.sdk.amberadsdk.yandex.native_.YandexNativeAd;
import com.file.explorer.manager.space.clean.R;
import com.yandex.mobile.ads.nativeads.MediaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YandexControllerTest {

    @Test
    public void nativeRendersImageContentAndAppInstallAds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // Consent is granted before the SDK starts, so every request in the loop below runs with
        // data collection allowed.
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(activity, true);
        AdSdkExample.start(AdSdkExample.NETWORKS_CONFIG, new YandexAdPlatformCreator());
        // Each pair holds a kind code and the title expected on the rendered view. The code is
        // appended to the placement name. For example, the first pass uses placement ya_native_i
        // and expects an empty title, while the content kind expects "Yandex content".
        String[][] kinds = {{"i", ""}, {"c", "Yandex content"}, {"a", "Yandex app"}};
        for (String[] kind : kinds) {
            Events events = new Events("ya_native_" + kind[0]);
            AmberAdSdk.getInstance().getAdManagerFactory().createNativeAdManager(activity, AdSdkExample.APP_ID,
                    events.name, AdSdkExample.viewBinder(), events).requestAd();
            // awaitLoad returns what the Events listener recorded as loaded. The type check shows
            // the Yandex adapter served it, so the show call on the next line has a Yandex ad to
            // render.
            assertTrue(events.awaitLoad() instanceof YandexNativeAd);
            View view = AdSdkExample.show(activity, events.loaded);
            assertTrue(view.findViewById(R.id.ad_example_main_image) instanceof MediaView);
            // The main image slot must be a MediaView that received a drawable, whatever the kind.
            assertNotNull(((MediaView) view.findViewById(R.id.ad_example_main_image)).getDrawable());
            assertEquals(kind[1], ((TextView) view.findViewById(R.id.ad_example_title)).getText().toString());
        }
    }

    @Test
    public void testModeUsesDemoBlocksForNativeAndRewarded() throws Exception {
        YandexAdPlatformCreator creator = new YandexAdPlatformCreator();
        AdSdkExample.start(AdSdkExample.NETWORKS_CONFIG, creator);
        // The test-ad flag lives on the shared inner SDK instance. If the finally block did not
        // reset it, later tests would be handed demo placements.
        AmberAdSdkImpl.getInnerInstance().setTestAd(true);
        try {
            AbstractAdController nativeAd = (AbstractAdController) creator.createAdController(RuntimeEnvironment.getApplication(),
                    NativeAdConfig.newBuilder().adTypeId(1).adPlatformId(50031).sdkPlacementId("R-M-1-c").build());
            // The configured id R-M-1-c is not what gets requested in test mode. The native demo
            // block is requested instead, and the rewarded controller likewise swaps R-M-1-r for
            // its demo block.
            assertEquals("R-M-DEMO-native-i", nativeAd.getRequestSdkPlacementId());
            AbstractAdController reward = (AbstractAdController) creator.createAdController(RuntimeEnvironment.getApplication(),
                    RewardAdConfig.newBuilder().adTypeId(4).adPlatformId(50031).sdkPlacementId("R-M-1-r").build());
            assertEquals("R-M-DEMO-rewarded-client-side-rtb", reward.getRequestSdkPlacementId());
        } finally {
            AmberAdSdkImpl.getInnerInstance().setTestAd(false);
        }
    }
}
