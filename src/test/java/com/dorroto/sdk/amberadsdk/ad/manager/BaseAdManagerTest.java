/*
 * Drives requests built by the SDK's manager factory over TestNetwork instances registered on
 * 50098 and 50002, with CONFIG scripting each scenario. Tests advance Robolectric's main looper so
 * that the scripted delays pass. They then read the Events collector: its ordered event names, its
 * last error and its loaded ad. setUp restarts the SDK before every test. Global settings such as
 * the block plugin, bidding factors and CacheCore outlive a test, so tests reset or drain them.
 */
package com.dorroto.sdk.amberadsdk.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.TestNetwork;
import com.dorroto.sdk.amberadsdk.ad.core.CacheCore;
import com.dorroto.sdk.amberadsdk.ad.options.InterstitialAdOptions;
import com.dorroto.sdk.amberadsdk.manager.AdManager;
import com.dorroto.sdk.amberadsdk.manager.IAdManagerFactory;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Requests through the manager factory: the gates of a request, then each load strategy over the
 * test network, whose placement ids set when and how each source answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdManagerTest {

    /**
     * Each placement's load_method and ids script one case. For example, 'serial_timeout' puts a
     * silent unit before one that succeeds after 10 ms, and 'cache' and 'factors' sit on 50002 so
     * the second TestNetwork answers them.
     */
    private static final String CONFIG = "{'placements': {"
            + " 'serial_fail': {'load_method': 1, 'ads': [{'platform': 50098, 'placement_id': 'fail_10'}, {'platform': 50098, 'placement_id': 'fail_20'}]},"
            + " 'serial_timeout': {'load_method': 1, 'ads': [{'platform': 50098, 'placement_id': 'never'}, {'platform': 50098, 'placement_id': 'ok_10'}]},"
            + " 'head_tail': {'load_method': 5, 'ads': [{'platform': 50098, 'placement_id': 'ok_100'}, {'platform': 50098, 'placement_id': 'never'}, {'platform': 50098, 'placement_id': 'ok_10'}]},"
            + " 'interruptible': {'load_method': 4, 'ads': [{'platform': 50098, 'placement_id': 'fail_50'}, {'platform': 50098, 'placement_id': 'ok_100'}, {'platform': 50098, 'placement_id': 'ok_10'}]},"
            + " 'old': {'load_method': 2, 'load_max_time': 200, 'ads': [{'platform': 50098, 'placement_id': 'ok_5000'}, {'platform': 50098, 'placement_id': 'ok_10'}]},"
            + " 'now': {'load_method': 4, 'ads': [{'platform': 50098, 'placement_id': 'never'}, {'platform': 50098, 'placement_id': 'ok_10'}]},"
            + " 'replace': {'load_method': 3, 'ads': [{'platform': 50098, 'placement_id': 'ok_100'}, {'platform': 50098, 'placement_id': 'ok_10'}]},"
            + " 'cache': {'load_method': 4, 'ads': [{'platform': 50002, 'placement_id': 'ok_100'}, {'platform': 50002, 'placement_id': 'ok_10'}]},"
            + " 'reuse': {'load_method': 4, 'ads': [{'platform': 50002, 'placement_id': 'ca-app-pub-0000000000000000/0000000000'}]},"
            + " 'factors': {'load_method': 7, 'ads': [{'platform': 50002, 'placement_id': 'ok_10_a', 'ecpm': 2}, {'platform': 50002, 'placement_id': 'ok_10_b', 'ecpm': 1.5}]},"
            + " 'unpriced_first': {'load_method': 7, 'ads': [{'platform': 50098, 'placement_id': 'ok_50'}, {'platform': 50002, 'placement_id': 'ok_10', 'ecpm': 2}]}}}";

    private Context mContext;
    private IAdManagerFactory mFactory;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Without the user's consent only the consent-safe platforms (AdMob, Facebook, ...) load.
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(mContext, true);
        // The test network is registered under both 50098 and 50002, so placements on either
        // platform answer by their ids.
        AdSdkExample.start(CONFIG, new TestNetwork(), new TestNetwork(50002, false, null));
        mFactory = AmberAdSdk.getInstance().getAdManagerFactory();
    }

    private Events interstitial(String placement) {
        Events events = new Events(placement);
        mFactory.createInterstitialAdManager(mContext, AdSdkExample.APP_ID, placement, events).requestAd();
        return events;
    }

    @Test
    public void gatesStopARequestAtItsStart() {
        AmberAdSdkImpl sdk = AmberAdSdkImpl.getInnerInstance();
        // The plugin gets the type, app id and placement; returning true for serial_fail stops the
        // request with "Ad block_plugin". It is then cleared so the later gates can be reached.
        sdk.setAdBlockPlugin((type, appId, placement) -> placement.equals("serial_fail"));
        assertEquals("Ad block_plugin", interstitial("serial_fail").error.getErrorMsg());
        sdk.setAdBlockPlugin(null);

        sdk.setAmberAdBlockerCanUse(true);
        // With the blocker check on and the app's own package listed as a blocker, the request
        // stops with "Ad pay_for_blocker".
        sdk.setAdBlockerPkgNameList(Collections.singletonList(mContext.getPackageName()));
        assertEquals("Ad pay_for_blocker", interstitial("serial_fail").error.getErrorMsg());
        sdk.setAmberAdBlockerCanUse(false);

        // A placement absent from CONFIG fails with controller_data_is_null, and start_failure is
        // its first event.
        Events missing = interstitial("missing");
        assertEquals("controller_data_is_null", missing.error.getErrorMsg());
        assertEquals("start_failure", missing.events.get(0));

        AdManager manager = mFactory.createInterstitialAdManager(mContext, AdSdkExample.APP_ID, "serial_fail", new Events("x"));
        manager.destroy();
        Events destroyed = new Events("destroyed");
        AdManager again = mFactory.createInterstitialAdManager(mContext, AdSdkExample.APP_ID, "serial_fail", destroyed);
        again.destroy();
        // A manager destroyed before requestAd reports "Ad destroyed" to its own listener.
        again.requestAd();
        assertEquals("Ad destroyed", destroyed.error.getErrorMsg());

        // unInit comes last because it leaves the SDK uninitialised; the next test's setUp starts
        // it again.
        sdk.unInit();
        assertEquals("Ad not init", interstitial("serial_fail").error.getErrorMsg());
    }

    @Test
    public void serialMovesOnAndFailsWhenAllFail() {
        Events failed = interstitial("serial_fail");
        // Both units fail, after 10 and 20 ms, yet only one load_ event is reported, and it
        // carries All_Failures.
        failed.await("load_failure");
        assertEquals("All_Failures", failed.error.getErrorMsg());
        assertEquals(1, failed.events.stream().filter(e -> e.startsWith("load_")).count());

        Events timeout = interstitial("serial_timeout");
        // The first unit never answers: nothing is reported at 14 s, and by 16 s the strategy has
        // moved on and ok_10 has loaded, so the per-unit timeout falls between those bounds.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertFalse(timeout.has("load_"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("ok_10", timeout.loaded.getSdkPlacementId());
    }

    @Test
    public void parallelStrategiesDeliverTheBestAd() {
        // ok_10 answers first, yet both strategies deliver the first-listed ok_100; for
        // 'interruptible' this also follows fail_50 failing at 50 ms.
        assertEquals("ok_100", interstitial("head_tail").awaitLoad().getSdkPlacementId());
        assertEquals("ok_100", interstitial("interruptible").awaitLoad().getSdkPlacementId());

        Events old = interstitial("old");
        // With load_max_time 200, ok_5000 has not answered after 300 ms, so the already loaded
        // ok_10 is delivered.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("ok_10", old.loaded.getSdkPlacementId());

        Events now = new Events("now");
        AdManager manager = mFactory.createInterstitialAdManager(mContext, AdSdkExample.APP_ID, "now", now);
        manager.requestAd();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // While the first unit stays silent nothing is delivered on its own; returnAdImmediately
        // then hands over the ok_10 that has already loaded.
        assertFalse(now.has("load_"));
        manager.returnAdImmediately();
        assertEquals("ok_10", now.loaded.getSdkPlacementId());
    }

    @Test
    public void replaceSwapsTheBetterAdIntoTheDeliveredView() {
        Events banner = new Events("replace");
        mFactory.createBannerAdManager(mContext, AdSdkExample.APP_ID, "replace", 1001, banner).requestAd();
        // At 50 ms the banner delivered is ok_10; by 150 ms ok_100 has taken its place, and the
        // count below shows only one load_ event was ever reported.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("ok_10", banner.loaded.getSdkPlacementId());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("ok_100", banner.loaded.getSdkPlacementId());
        assertEquals(1, banner.events.stream().filter(e -> e.startsWith("load_")).count());
    }

    @Test
    public void aCachedRunnerUpIsReusedWhenNoAdHasLoaded() {
        // The loop ends only once get() returns null, so each get() must take its entry out of the
        // cache.
        while (CacheCore.INSTANCE.get() != null) {
            // Empties the process-wide cache of earlier tests.
        }
        // Collects the analytics events sent from here on, so the cache put and get can be checked
        // in order at the end.
        List<String> sent = AdSdkExample.sentEvents(4);
        // ok_10 loads first; the better ok_100 is delivered and ok_10 goes to the cache.
        assertEquals("ok_100", interstitial("cache").awaitLoad().getSdkPlacementId());

        // The marker unit id turns reuse on; its unit never answers.
        Events reuse = new Events("reuse");
        AdManager manager = mFactory.createInterstitialAdManager(mContext, AdSdkExample.APP_ID, "reuse", reuse);
        manager.requestAd();
        // No ad has loaded for 'reuse' when it returns at once, so the cached ok_10 from the
        // previous request is delivered.
        manager.returnAdImmediately();
        assertEquals("ok_10", reuse.loaded.getSdkPlacementId());
        assertTrue(sent.get(0), sent.get(0).startsWith("ad_cache_put Bundle[{pid=ok_10}]"));
        assertTrue(sent.get(1), sent.get(1).startsWith("ad_cache_get Bundle[{hit=true, pid=ok_10}]"));
    }

    private String factored(String placement, InterstitialAdOptions options) {
        Events events = new Events(placement);
        AdManager manager = mFactory.createInterstitialAdManager(mContext, AdSdkExample.APP_ID, placement, events);
        manager.withAdOptions(options);
        manager.requestAd();
        return events.awaitLoad().getSdkPlacementId();
    }

    @Test
    public void biddingRanksByECPMTimesTheFactorOfTheOptionsOrElseTheGlobalOne() {
        // Without factors, a (eCPM 2) ranks above b (1.5).
        assertEquals("ok_10_a", factored("factors", null));
        AmberAdSdk.getInstance().setBiddingEcpmFactors(new double[]{0.5});
        try {
            // 2 * 0.5 < 1.5: the second unit has no factor.
            assertEquals("ok_10_b", factored("factors", null));
            // The options' factor of 1 overrides the global 0.5, so a ranks at 2 again and wins.
            assertEquals("ok_10_a", factored("factors", new InterstitialAdOptions.Builder().biddingEcpmFactor(new double[]{1}).build()));
        } finally {
            // Reset in finally so that a failed assertion cannot leave the global factor in place
            // for later tests.
            AmberAdSdk.getInstance().setBiddingEcpmFactors(null);
        }
        // A unit without an eCPM keeps its place in the ranking: first, so it is awaited.
        assertEquals("ok_50", factored("unpriced_first", null));
    }
}
