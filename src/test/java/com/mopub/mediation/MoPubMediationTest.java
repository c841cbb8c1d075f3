/*
 * Drives the app's MoPub custom events under Robolectric. Each placement in CONFIG is a MoPub line
 * item naming one custom event class with its parameters. The three platform creators are started
 * together, and the tests request ads by placement name, show them, click them and check the
 * events each placement reports. Impressions are counted through the log lines tagged MoPub.
 */
package com.mopub.mediation;

import static com.dorroto.sdk.amberadsdk.AdSdkExample.request;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.admixer.AdMixerAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.mopub.MoPubAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.tt_international.TTInternationalAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.file.explorer.manager.space.clean.R;
import com.smaato.soma.interstitial.Interstitial;

import net.admixer.sdk.InterstitialAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The custom events as MoPub drives them: each placement is a MoPub line item naming one. */
@RunWith(RobolectricTestRunner.class)
public class MoPubMediationTest {
    private static final String SMAATO = "publisher_id=1100042525&adspace_id=130563103";
    /**
     * Each placement has a single ad whose placement_id is a full class name under
     * com.mopub.mediation, followed after ? by that event's parameters. no_placement passes id
     * instead of placement_id and must fail to load. mopub is an empty placement that also closes
     * the JSON.
     */
    private static final String CONFIG = "{'app_ids': {'50003': 'mopub_app_unit'}, 'placements': {"
            + " 'admixer_banner': " + item("admixer.CustomEventBanner?placement_id=b")
            + " 'no_placement': " + item("admixer.CustomEventBanner?id=b")
            + " 'smaato_banner': " + item("smaato.SmaatoBanner?" + SMAATO)
            + " 'admixer_native': " + item("admixer.CustomEventNative?placement_id=n")
            + " 'admixer_interstitial': " + item("admixer.CustomEventInterstitial?placement_id=i")
            + " 'smaato_interstitial': " + item("smaato.SmaatoInterstitial?" + SMAATO)
            + " 'pangle_interstitial': " + item("tt_international.CustomEventInterstitial?app_id=8025677&placement_id=945294191")
            + " 'mopub': {}}}";

    private Activity mActivity;

    private static String item(String customEvent) {
        // Each item ends with a comma so that the items concatenate into one map; the final
        // 'mopub' entry carries no comma.
        return "{'ads': [{'platform': 50003, 'placement_id': 'com.mopub.mediation." + customEvent + "'}]},";
    }

    @Before
    public void setUp() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // Data-collection consent is recorded before AdSdkExample.start runs.
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(mActivity, true);
        // Pangle has no app id here: its custom event starts it with the line item's.
        AdSdkExample.start(CONFIG, new MoPubAdPlatformCreator(), new AdMixerAdPlatformCreator(),
                new TTInternationalAdPlatformCreator());
    }

    @Test
    public void bannersLoadIntoMoPubsViewAndCountClicks() {
        Events admixer = request(mActivity, 2, "admixer_banner");
        ViewGroup view = (ViewGroup) AdSdkExample.show(mActivity, admixer.awaitLoad());
        // The custom event counts its impression itself, MoPub's automatic tracking being off.
        assertEquals(1, ShadowLog.getLogsForTag("MoPub").size());
        view.getChildAt(0).performClick();
        admixer.await("click");
        AdSdkExample.show(mActivity, request(mActivity, 2, "smaato_banner").awaitLoad());
        // A banner whose parameters lack placement_id is expected to report load_failure rather
        // than load.
        request(mActivity, 2, "no_placement").await("load_failure");
    }

    @Test
    public void admixerNativeIsRenderedByItsRendererAndCountsClicks() {
        Events events = request(mActivity, 1, "admixer_native");
        View view = AdSdkExample.show(mActivity, events.awaitLoad());
        // The title is expected to end with the line item's placement id, n.
        assertEquals("AdMixer n", ((TextView) view.findViewById(R.id.ad_example_title)).getText().toString());
        view.findViewById(R.id.ad_example_call_to_action).performClick();
        events.await("click");
    }

    @Test
    public void interstitialsShowCountClicksAndClose() {
        // ShadowLog is not cleared between rounds, so the MoPub log count grows by one per
        // placement shown.
        int impressions = 0;
        for (String placement : new String[]{"admixer_interstitial", "smaato_interstitial", "pangle_interstitial"}) {
            Events events = request(mActivity, 3, placement);
            ((AmberInterstitialAd) events.awaitLoad()).showAd(mActivity);
            assertEquals(placement, ++impressions, ShadowLog.getLogsForTag("MoPub").size());
            // All three click helpers are called in every round, whichever placement is showing.
            InterstitialAdView.clickShowing();
            Interstitial.clickShowing();
            TTFullScreenVideoAd.clickShowing();
            AdSdkExample.closeShowing();
            // The check starts at the fourth event: from there, show, click and close must each
            // arrive once, in that order.
            assertEquals(placement, "[show, click, close]", events.events.subList(3, events.events.size()).toString());
        }
    }
}
