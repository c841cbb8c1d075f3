/*
 * Checks the PubNative creator under NETWORKS_CONFIG. An mrect banner must run its OMID sessions,
 * and a state update must be published to all of them. A shown interstitial must log show, click
 * and close in that order. A controller built without an app token must fail its load. Sessions
 * are matched by id across the banner load and the update, and the published helper counts the
 * sessions that recorded the update.
 */
package com.dorroto.sdk.amberadsdk.pubnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.iab.omid.library.pubnativenet.adsession.a;
import com.iab.omid.library.pubnativenet.walking.a.c;
import com.iab.omid.library.pubnativenet.walking.a.e;

import net.pubnative.lite.sdk.interstitial.PNInterstitialAd;
import net.pubnative.lite.sdk.views.PNMRectAdView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PubNativeControllerTest {

    @Test
    public void mrectRunsAnOmidSessionAndTheInterstitialImpressionIsItsShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(activity, true);
        AdSdkExample.start(AdSdkExample.NETWORKS_CONFIG, new PubNativeAdPlatformCreator());
        // The loaded banner's view is a PNMRectAdView, which is destroyed before the interstitial
        // part starts.
        Events banner = AdSdkExample.banner(activity, "pn_banner", 1003);
        PNMRectAdView view = (PNMRectAdView) ((AmberBannerAdImpl) banner.loaded).getAdView();
        // The ids of the sessions open at this point are gathered first, so sessions opened later
        // are not counted. The line after the loop hands {'state': 1} to the library; org.json
        // writes it back as {"state":1}, the text that published() looks for.
        HashSet<String> sessions = new HashSet<>();
        for (a session : com.iab.omid.library.pubnativenet.b.a.a().c()) {
            sessions.add(session.e());
        }
        new c().c(new e(null, sessions, new JSONObject("{'state': 1}"), 7));
        AdSdkExample.waitFor(() -> published(sessions) == sessions.size());
        // At least one session must exist, because an empty set would meet the equality with a
        // count of 0.
        assertTrue(sessions.size() > 0);
        assertEquals(sessions.size(), published(sessions));
        view.destroy();

        Events interstitial = AdSdkExample.fullScreen(activity, 3, "pn_interstitial", () -> {
            PNInterstitialAd.clickShowing();
            PNInterstitialAd.dismissShowing();
        });
        assertEquals("[show, click, close]", interstitial.events.subList(interstitial.events.size() - 3,
                interstitial.events.size()).toString());
    }

    /**
     * Counts the sessions whose id is in the given set and whose published text contains
     * {"state":1}; with an empty set the result is always 0.
     */
    private static int published(HashSet<String> sessionIds) {
        int count = 0;
        for (a session : com.iab.omid.library.pubnativenet.b.a.a().c()) {
            if (sessionIds.contains(session.e()) && session.f().getPublished().contains("{\"state\":1}")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aSourceWithoutAppTokenFails() {
        Events banner = new Events("no_token");
        // The controller is made directly, with no SDK start and no sdkAppId. The error is read
        // right after loadAd, so the appId is null failure is reported before loadAd returns.
        IAdController controller = new PubNativeAdPlatformCreator().createAdController(RuntimeEnvironment.getApplication(),
                BannerAdConfig.newBuilder().adTypeId(2).adPlatformId(50011).sdkPlacementId("zone_banner").build());
        controller.setAdLoadListener(banner);
        controller.loadAd();
        assertEquals("appId is null", banner.error.getErrorMsg());
    }
}
