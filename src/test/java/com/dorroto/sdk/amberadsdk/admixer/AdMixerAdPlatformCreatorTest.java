/*
 * Exercises the AdMixer adapter (platform 50025) against AdMob (50002) on placements built by
 * config(). It covers the init reports and settings, bidding for each ad type, a refreshing native
 * ad and its clicks, and test mode. setUp builds a visible Activity, grants data-collection
 * consent and restarts the SDK with an AdMob creator and this shared AdMixer creator. The tests
 * also call the AdMixer creator directly.
 */
package com.dorroto.sdk.amberadsdk.admixer;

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
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.utils.IdUtil;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.file.explorer.manager.space.clean.R;

import net.admixer.sdk.SDKSettings;
import net.admixer.sdk.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMixerAdPlatformCreatorTest {
    /**
     * The same instance is registered with the SDK in setUp and called directly by the tests.
     */
    private final AdMixerAdPlatformCreator mCreator = new AdMixerAdPlatformCreator();
    private Activity mActivity;

    /** Per type, an AdMixer bid of 3.50 (won) or 1.00 (lost) against an AdMob source of eCPM 2.0. */
    private static String config() {
        // For each type and price it emits an entry such as 'banner_350', holding AdMob
        // 'ca-app-pub-1/banner' at eCPM 2.0 and AdMixer 'admixer_banner_350'. %1$s and %2$s reuse
        // the two format arguments.
        StringBuilder placements = new StringBuilder();
        for (String type : new String[]{"native", "banner", "interstitial"}) {
            for (String price : new String[]{"350", "100"}) {
                placements.append(String.format("'%s_%s': {'load_method': 7, 'ads': ["
                        + "{'platform': 50002, 'placement_id': 'ca-app-pub-1/%1$s', 'ecpm': 2.0},"
                        + "{'platform': 50025, 'placement_id': 'admixer_%1$s_%2$s'}]},", type, price));
            }
        }
        // 'refresh' has a single AdMixer unit and no load_method.
        return "{'placements': {" + placements + " 'refresh': {'ads': [{'platform': 50025, 'placement_id': 'refresh'}]}}}";
    }

    @Before
    public void setUp() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(mActivity, true);
        AdSdkExample.start(config(), new AdMobAdPlatformCreator(), mCreator);
    }

    @Test
    public void everyInitReportsAndTheFirstSetsTheAdIdAndServer() {
        List<String> heard = new ArrayList<>();
        OnPlatformInitListener listener = new OnPlatformInitListener() {
            public void onInitStart() {
                heard.add("start");
            }

            public void onInitSuccess(int platformId) {
                heard.add("success " + platformId);
            }

            public void onInitFailure(int platformId, InitError error) {
                heard.add("failure");
            }
        };
        // A null app id is passed; the listener hears start and then a success for 50025, with no
        // failure.
        mCreator.init(mActivity, null, listener);
        assertEquals("[start, success 50025]", heard.toString());
        // The device's ad id and the request base URL must both end up in AdMixer's own settings.
        assertEquals(IdUtil.getDeviceAdID(mActivity), Settings.getSettings().aaid);
        assertEquals("https://adx.adsgaga.com/sdk.aspx", SDKSettings.getRequestBaseUrl());
    }

    @Test
    public void eachTypesPriceBidsAgainstAdMob() {
        // Type 1 is native, 2 banner and 3 interstitial, matching the names array. The 3.50 bid
        // beats AdMob's 2.0 and its price is kept on both the ad and its controller, while the
        // 1.00 bid loses to AdMob.
        for (int type = 1; type <= 3; type++) {
            String name = new String[]{"native", "banner", "interstitial"}[type - 1];
            IAd won = request(mActivity, type, name + "_350").awaitLoad();
            assertEquals(50025, won.getAdPlatformId());
            assertEquals(3.5, ((AbstractAd) won).getEcpm(), 0);
            assertEquals(3.5, ((AbstractAdController) AbstractAd.getOwnerController(won)).getEcpm(), 0);
            assertEquals(50002, request(mActivity, type, name + "_100").awaitLoad().getAdPlatformId());
        }
        // without an Activity AdMixer's banner fails before its request, and AdMob's serves
        Events noActivity = request(RuntimeEnvironment.getApplication(), 2, "banner_350");
        assertEquals(50002, noActivity.awaitLoad().getAdPlatformId());
        // No "request 50025" event was recorded, so the AdMixer banner never reached its request.
        assertFalse(noActivity.has("request 50025"));
    }

    @Test
    public void nativeRefreshesItsViewAndCountsClicks() {
        Events events = request(mActivity, 1, "refresh");
        AmberNativeAdImpl ad = (AmberNativeAdImpl) events.awaitLoad();
        // Refresh is switched on with a 2000 ms interval on the loaded ad before it is shown, so
        // the text must advance from "Native ad 1" to "Native ad 2".
        ad.startRefresh = true;
        ad.refreshInterval = 2000;
        View view = AdSdkExample.show(mActivity, ad);
        TextView text = view.findViewById(R.id.ad_example_text);
        assertEquals("Native ad 1", text.getText().toString());
        AdSdkExample.waitFor(() -> text.getText().toString().equals("Native ad 2"));
        assertEquals("Native ad 2", text.getText().toString());
        // A click on the shown view must produce a click event.
        view.performClick();
        events.await("click");
    }

    @Test
    public void testModeUsesTheTestPlacement() {
        // Test mode is a global SDK flag, so it is switched off again in finally.
        AmberAdSdkImpl.getInnerInstance().setTestAd(true);
        try {
            AbstractAdController controller = (AbstractAdController) mCreator.createAdController(mActivity,
                    BannerAdConfig.newBuilder().adTypeId(2).adPlatformId(50025).sdkPlacementId("banner").build());
            // The configured 'banner' id is replaced by the adapter's test placement id.
            assertEquals("YOUR_ADMIXER_BANNER_TEST_PLACEMENT_ID", controller.getRequestSdkPlacementId());
        } finally {
            AmberAdSdkImpl.getInnerInstance().setTestAd(false);
        }
    }
}
