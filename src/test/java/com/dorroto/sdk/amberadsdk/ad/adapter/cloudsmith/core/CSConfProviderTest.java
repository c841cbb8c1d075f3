/*
 * Checks CSConfProvider's level tables and SortAlgorithmCore's placement of a bid, first as pure
 * functions. Then it runs them end to end through AmberAdSdk, with the test network answering
 * AdMob (50002) units. The end-to-end checks depend on state kept between loads: a load can move
 * the stored level, and generateCSShortConf then reports it for the same ladder, so the order of
 * loads within a test matters. CSLongAdLoadStrategy is also driven directly to see when its groups
 * report.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.TestNetwork;
import com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.CSLongAdLoadStrategy;
import com.dorroto.sdk.amberadsdk.ad.adapter.core.SortAlgorithmCore;
import com.dorroto.sdk.amberadsdk.ad.adapter.core.SortAlgorithmCore.SortTemplate;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.manager.AdManager;
import com.dorroto.sdk.amberadsdk.test.CSConfTest;
import com.dorroto.sdk.amberadsdk.test.SortAlgorithmTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CSConfProviderTest {

    @Test
    public void everyNewLevelNamesAWindowOfTheTable() {
        // For every ladder size n from 4 to 15 there are n - 2 levels, and for each unit index
        // that fills, generateNewLevel returns a level whose window contains that index.
        for (int n = 4; n <= 15; n++) {
            List<List<Integer>> levels = CSConfProvider.generateLevels(n).second;
            assertEquals(n - 2, levels.size());
            for (int hit = 0; hit < n; hit++) {
                int level = CSConfProvider.generateNewLevel(n, hit);
                assertTrue(levels.get(level).contains(hit));
            }
        }
        // The debug harnesses run over the same tables.
        CSConfTest.INSTANCE.test();
        SortAlgorithmTest.INSTANCE.test();
    }

    @Test
    public void aBidderSharingAStepWithAFloorIsPlacedByItsPrice() {
        // The bid shares its first field (1) with b, and at price 5 it lies between a (8) and b
        // (3), so it is expected at index 1.
        List<SortTemplate> sorted = Arrays.asList(new SortTemplate(0, 50002, "a", 8), new SortTemplate(1, 50002, "b", 3));
        assertEquals(1, SortAlgorithmCore.INSTANCE.findPosition(sorted, new SortTemplate(1, 50001, "bid", 5)));
    }

    @Test
    public void aBidAboveEveryFloorGetsTheRestOfTheLadder() {
        // The fourth argument is the eCPM, as in ladder below: Facebook at 0, then AdMob floors of
        // 0, 3, 2, 1 and 0.5.
        List<AdData> origin = Arrays.asList(new AdData(50001, "fb", "", 0, 3),
                new AdData(50002, "a0", "", 0, 3), new AdData(50002, "a1", "", 3, 3),
                new AdData(50002, "a2", "", 2, 3), new AdData(50002, "a3", "", 1, 3),
                new AdData(50002, "a4", "", 0.5, 3));
        CSConfProvider.Conf conf = CSConfProvider.generateCSShortConf(origin);
        List<AdData> groupA = CSConfProvider.findGroupA(conf);
        // A 50001 interstitial priced at eCPM 10, above every floor; the test network builds it
        // only to carry that price.
        IAdController bid = new TestNetwork().createAdController(RuntimeEnvironment.getApplication(),
                InterstitialAdConfig.newBuilder().adTypeId(3).adPlatformId(50001).ecpm(10).build());

        List<AdData> groupB = CSConfProvider.findGroupB(conf, bid, groupA);

        // Group B must be non-empty, must contain only AdMob floors, and must share no entry with
        // group A.
        assertFalse(groupB.isEmpty());
        for (AdData data : groupB) {
            assertEquals(50002, data.getPlatform());
            assertFalse(groupA.contains(data));
        }
    }

    /** Five AdMob (50002) floors, 8 down to 1, answered by the test network; "long" has a 3.50 Facebook bid first. */
    private static final double[] FLOORS = {8, 6, 4, 2, 1};

    private static List<AdData> ladder(String tag) {
        List<AdData> ladder = new ArrayList<>();
        for (int i = 0; i < FLOORS.length; i++) {
            // Unit i is named "ok_10_" plus the letter 'a' + i and the tag, so the eCPM-4 unit of
            // the long ladder is "ok_10_c_long". Every unit succeeds after 10 ms, so the delivered
            // id shows which unit the strategy chose.
            ladder.add(new AdData(50002, "ok_10_" + (char) ('a' + i) + tag, "", FLOORS[i], 0));
        }
        return ladder;
    }

    private static String placement(String method, List<AdData> ads) {
        // load_method is inserted without quotes, so method must be a number literal such as "9".
        StringBuilder json = new StringBuilder("{'load_method': " + method + ", 'ads': [");
        for (AdData ad : ads) {
            json.append(String.format("{'platform': %d, 'placement_id': '%s', 'ecpm': %s},",
                    ad.getPlatform(), ad.getPlacementId(), ad.getEcpm()));
        }
        return json.append("]}").toString();
    }

    private static String load(String placement) {
        AdSdkExample.Events events = new AdSdkExample.Events(placement);
        // Each call builds a fresh manager; the level still carries over between calls, as the
        // generateCSShortConf checks below show.
        AmberAdSdk.getInstance().getAdManagerFactory().createInterstitialAdManager(
                RuntimeEnvironment.getApplication(), AdSdkExample.APP_ID, placement, events).requestAd();
        return events.awaitLoad().getSdkPlacementId();
    }

    @Test
    public void shortAndLongLaddersMoveTheStoredLevelToTheUnitThatFilledTwice() throws Exception {
        List<AdData> shortLadder = ladder("");
        List<AdData> longLadder = ladder("_long");
        List<AdData> longChain = new ArrayList<>(longLadder);
        // The Facebook bid, which the comment on FLOORS prices at 3.50, heads the long chain ahead
        // of the five floors; the short ladder has no bid.
        longChain.add(0, new AdData(50001, "fb_interstitial_350", "", 0, 0));
        // The short ladder uses load_method 9 and the long one 10; Facebook gets app id 1 under
        // 50001.
        AdSdkExample.start("{'app_ids': {'50001': '1'}, 'placements': {'short': " + placement("9", shortLadder)
                        + ", 'long': " + placement("10", longChain) + "}}",
                new TestNetwork(50002, false, null), new FacebookAdPlatformCreator());

        // No level yet: units 1, 2 and 4 of the ladder; the best of them fills twice.
        assertEquals("ok_10_b", load("short"));
        // One fill of ok_10_b leaves the level at -1; only its second fill stores level 0.
        assertEquals(-1, CSConfProvider.generateCSShortConf(shortLadder).getLevel());
        assertEquals("ok_10_b", load("short"));
        assertEquals(0, CSConfProvider.generateCSShortConf(shortLadder).getLevel());
        // Level 0 is the window of units 0, 1 and 2.
        assertEquals("ok_10_a", load("short"));

        // Group A (the bid and unit 1) loses to group B, the floors around the bid (units 0 and 2).
        assertEquals("ok_10_a_long", load("long"));
        // The long ladder keeps its own level, separate from the short one, and it too moves only
        // after the same unit fills a second time.
        assertEquals(-1, CSConfProvider.generateCSShortConf(longLadder).getLevel());
        assertEquals("ok_10_a_long", load("long"));
        assertEquals(0, CSConfProvider.generateCSShortConf(longLadder).getLevel());
    }

    /** Group A is unit a (eCPM 8); the bid result starts group B, units b (6) and c (4, never answers). */
    private static CSLongAdLoadStrategy longLadder(AdSdkExample.Events events, String a, String b) {
        List<AdData> ads = Arrays.asList(new AdData(50002, a, "", 8, 0), new AdData(50002, b, "", 6, 0),
                new AdData(50002, "never_c", "", 4, 0));
        CSLongAdLoadStrategy strategy = new CSLongAdLoadStrategy(new AdManager(RuntimeEnvironment.getApplication(), 3,
                AdSdkExample.APP_ID, "long", null, 0, events), events, events, new ControllerData("c", 8, 5000, ads), "u");
        // The lifecycle listener is bound before requestAd, so the first group's results reach the
        // shared Events.
        strategy.bindAdLifecycleListener();
        strategy.requestAd();
        return strategy;
    }

    @Test
    public void theLongLadderReportsOnceAfterEachGroupItStarted() throws Exception {
        AdSdkExample.start("{'placements': {}}", new TestNetwork(50002, false, null));
        // A failed bid starts group B at once; group A, answering later, still takes part.
        AdSdkExample.Events failedBid = new AdSdkExample.Events("failed_bid");
        // null stands for a failed bid, so group B starts at once and b fills at 0 ms. Yet a, with
        // eCPM 8 and filling at 20 ms, is the one delivered.
        longLadder(failedBid, "ok_20_a", "ok_0_b").notifyFbBiddingResult(null);
        assertEquals("ok_20_a", failedBid.awaitLoad().getSdkPlacementId());

        // A bid after group A's report starts group B, which reports nothing more.
        AdSdkExample.Events lateBid = new AdSdkExample.Events("late_bid");
        CSLongAdLoadStrategy strategy = longLadder(lateBid, "ok_0_a", "ok_0_b");
        // Group A (a, answering at 0 ms) reports first, and only then does the bid arrive.
        lateBid.awaitLoad();
        strategy.notifyFbBiddingResult(new TestNetwork().createAdController(RuntimeEnvironment.getApplication(),
                InterstitialAdConfig.newBuilder().adTypeId(3).adPlatformId(50001).ecpm(1).build()));
        // One second of looper time lets group B's b answer, while c never does; the count must
        // still show a single load_success.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(lateBid.events.toString(), 1, lateBid.events.stream().filter(e -> e.startsWith("load_success")).count());
    }
}
