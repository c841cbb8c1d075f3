package com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroto.sdk.amberadsdk.TestNetwork;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.test.CSConfTest;
import com.dorroto.sdk.amberadsdk.test.SortAlgorithmTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CSConfProviderTest {

    @Test
    public void everyNewLevelNamesAWindowOfTheTable() {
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
    public void aBidAboveEveryFloorGetsTheRestOfTheLadder() {
        List<AdData> origin = Arrays.asList(new AdData(50001, "fb", "", 0, 3),
                new AdData(50002, "a0", "", 0, 3), new AdData(50002, "a1", "", 3, 3),
                new AdData(50002, "a2", "", 2, 3), new AdData(50002, "a3", "", 1, 3),
                new AdData(50002, "a4", "", 0.5, 3));
        CSConfProvider.Conf conf = CSConfProvider.generateCSShortConf(origin);
        List<AdData> groupA = CSConfProvider.findGroupA(conf);
        IAdController bid = new TestNetwork().createAdController(RuntimeEnvironment.getApplication(),
                InterstitialAdConfig.newBuilder().adTypeId(3).adPlatformId(50001).ecpm(10).build());

        List<AdData> groupB = CSConfProvider.findGroupB(conf, bid, groupA);

        assertFalse(groupB.isEmpty());
        for (AdData data : groupB) {
            assertEquals(50002, data.getPlatform());
            assertFalse(groupA.contains(data));
        }
    }
}
