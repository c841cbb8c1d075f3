package com.dorroto.sdk.amberadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmberAdSdkImplTest {

    @Test
    public void initRunsEachCreatorInOrderAndTellsTheOutcome() throws Exception {
        List<String> order = new ArrayList<>();
        AdSdkExample.Events init = AdSdkExample.start("{}", new TestNetwork(50097, false, order),
                new AdMobAdPlatformCreator(), new TestNetwork(50096, true, order));
        assertEquals(Arrays.asList("test50097", "test50096"), order);
        assertEquals(Arrays.asList("init_complete {50096=No app key}"), init.events);
        assertTrue(AmberAdSdkImpl.getInnerInstance().hasInit());
        assertEquals(3, AmberAdSdk.getInstance().getAdPlatformCreators().size());
    }

    @Test
    public void activityLifeAwareFollowsTheActivities() throws Exception {
        AdSdkExample.start("{}");
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertEquals(activity, ActivityLifeAware.INSTANCE.getCurrentActivity());
        assertEquals(activity, ActivityLifeAware.INSTANCE.getResumingActivity());
        assertTrue(ActivityLifeAware.INSTANCE.hasAliveActivity());
    }
}
