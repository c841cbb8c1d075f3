/*
 * Checks the AdMob adapter: test mode changing the requested unit id, and the adaptive banner
 * height shared by the creator's bundle, ModuleConfig and the shown view. It also covers app-open
 * ads served through an interstitial manager, and which statistics channels AdMobAnalyticsEvent
 * reaches. Each test starts the SDK with a fresh creator. Test mode is a global flag and is reset
 * in finally.
 */
package com.dorroto.sdk.amberadsdk.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.StatisticalManager;
import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.options.InterstitialAdOptions;
import com.dorroto.sdk.amberadsdk.admob.openad.AdMobOpenAd;
import com.dorroto.sdk.amberadsdk.admob.value.AdMobAnalyticsEvent;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AdManager;
import com.dorroto.sdk.amberadsdk.module.ModuleConfig;
import com.google.android.gms.ads.FullScreenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdPlatformCreatorTest {

    @Test
    public void testModeSwapsInGoogleTestIds() throws Exception {
        AdMobAdPlatformCreator creator = new AdMobAdPlatformCreator();
        AdSdkExample.start(AdSdkExample.CONFIG, creator);
        // Outside test mode, the configured id is requested unchanged.
        AbstractAdController controller = (AbstractAdController) creator.createAdController(
                RuntimeEnvironment.getApplication(), InterstitialAdConfig.newBuilder().adTypeId(3)
                        .adPlatformId(50002).sdkPlacementId("ca-app-pub-1/interstitial").build());
        assertEquals("ca-app-pub-1/interstitial", controller.getRequestSdkPlacementId());
        AmberAdSdkImpl.getInnerInstance().setTestAd(true);
        try {
            // A new controller is created from the same config after test mode is switched on, and
            // its requested id must be the fixed test id.
            controller = (AbstractAdController) creator.createAdController(RuntimeEnvironment.getApplication(),
                    controller.getAdConfig());
            assertEquals("ca-app-pub-3940256099942544/1033173712", controller.getRequestSdkPlacementId());
        } finally {
            AmberAdSdkImpl.getInnerInstance().setTestAd(false);
        }
    }

    @Test
    public void adaptiveBannerTakesTheCreatorsHeight() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdMobAdPlatformCreator creator = new AdMobAdPlatformCreator();
        AdSdkExample.start(AdSdkExample.CONFIG, creator);
        // The creator's bundle holds the adaptive height; it must be positive, must equal
        // ModuleConfig's value, and is later matched by the shown banner view.
        int height = creator.getBundle().getInt(AdMobAdPlatformCreator.KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT);
        assertTrue(height > 0);
        assertEquals(height, ModuleConfig.getInstance().getAdMobAdaptiveAdSizeHeight());
        Events banner = new Events("banner");
        AmberAdSdk.getInstance().getAdManagerFactory()
                .createBannerAdManager(activity, AdSdkExample.APP_ID, "banner", 1001, banner).requestAd();
        View view = AdSdkExample.show(activity, banner.awaitLoad());
        assertEquals(height, view.getHeight());
        banner.await("show");
    }

    @Test
    public void openAdLoadsAsInterstitialAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkExample.start(AdSdkExample.CONFIG, new AdMobAdPlatformCreator());
        Events open = new Events("open");
        AdManager manager = AmberAdSdk.getInstance().getAdManagerFactory()
                .createInterstitialAdManager(activity, AdSdkExample.APP_ID, "reward", open);
        // useOpenAds(true) makes this interstitial manager deliver an AdMobOpenAd for the 'reward'
        // placement.
        manager.withAdOptions(new InterstitialAdOptions.Builder().useOpenAds(true).build());
        manager.requestAd();
        AmberInterstitialAd ad = (AmberInterstitialAd) open.awaitLoad();
        assertTrue(ad instanceof AdMobOpenAd);
        ad.showAd(activity);
        // Dismissing the showing full-screen ad must leave show and close as the last two events.
        FullScreenAd.dismissShowing();
        assertEquals("show", open.events.get(open.events.size() - 2));
        assertEquals("close", open.events.get(open.events.size() - 1));
    }

    @Test
    public void analyticsEventsReachTheirChannels() throws Exception {
        List<String> sent = new ArrayList<>();
        // One listener each on channels 4 and 32 records the channel, the event name and the
        // 'value' param, or null when there are no params.
        for (int channel : new int[]{4, 32}) {
            StatisticalManager.getInstance().addEventAble(new EventAble() {
                @Override
                public int getChannel() {
                    return channel;
                }

                @Override
                public void sendEvent(android.content.Context context, String eventName, Bundle params) {
                    sent.add(channel + ":" + eventName + ":" + (params == null ? null : params.get("value")));
                }
            });
        }
        // The SDK is initialised with statistics enabled before either event fires.
        AmberAdSdk.getInstance().initSDK(new AmberAdSdk.InitialConfig.Builder(AdSdkExample.APP_ID)
                .enableAdStatistical(true).build());
        AdMobAnalyticsEvent.onEvent("admob_event");
        AdMobAnalyticsEvent.onValueEvent("admob_value", 0.25, "USD", new java.util.HashMap<>(), 1, true);
        // The plain event reaches channel 4 only, with no value; the 0.25 USD value event reaches
        // both 4 and 32.
        assertEquals("[4:admob_event:null, 4:admob_value:0.25, 32:admob_value:0.25]", sent.toString());
    }
}
