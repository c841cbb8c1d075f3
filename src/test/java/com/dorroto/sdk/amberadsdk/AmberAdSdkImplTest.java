/*
 * Checks SDK behaviour through the public AmberAdSdk entry point, reusing AdSdkExample's start and
 * sentEvents helpers. One test initialises with two TestNetwork creators around AdMob and reads
 * back the init order and the failures map. Another follows an activity's lifecycle through
 * ActivityLifeAware, a third routes analytics events to per-channel sinks, and the last inspects
 * an AdWebView after a load. The SDK is a singleton, so the first three tests each initialise it
 * with their own config or builder.
 */
package com.dorroto.sdk.amberadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import android.app.Activity;
import android.content.Context;

import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware;
import com.dorroto.sdk.amberadsdk.utils.AdConfigTimeStatistical;
import com.dorroto.sdk.amberadsdk.utils.TiChiAnalyticsEvent;
import com.dorroto.sdk.amberadsdk.view.AdWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AmberAdSdkImplTest {

    @Test
    public void initRunsEachCreatorInOrderAndTellsTheOutcome() throws Exception {
        List<String> order = new ArrayList<>();
        // The {} config has no placements; only init itself is under test.
        AdSdkExample.Events init = AdSdkExample.start("{}", new TestNetwork(50097, false, order),
                new AdMobAdPlatformCreator(), new TestNetwork(50096, true, order));
        // Each TestNetwork appends test plus its id when it initialises, AdMob's creator adds
        // nothing, and the two entries keep the order in which they were passed.
        assertEquals(Arrays.asList("test50097", "test50096"), order);
        // Only 50096, built with true, is in the failures map, and the listener fires exactly once
        // with all outcomes.
        assertEquals(Arrays.asList("init_complete {50096=No app key}"), init.events);
        assertTrue(AmberAdSdkImpl.getInnerInstance().hasInit());
        // All three creators are kept, including the one that failed.
        assertEquals(3, AmberAdSdk.getInstance().getAdPlatformCreators().size());
    }

    @Test
    public void activityLifeAwareFollowsTheActivitiesAndTheForeground() throws Exception {
        // Started with no creators and an empty config; only lifecycle tracking is under test.
        AdSdkExample.start("{}");
        // Android creates the manifest's providers at process start, lifecycle-process's
        // initializer among them; Robolectric creates one when its authority is first resolved.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.file.explorer.manager.space.clean.lifecycle-process").close();
        // setup runs create, start and resume, so the activity is both current and resuming.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertEquals(activity, ActivityLifeAware.INSTANCE.getCurrentActivity());
        assertEquals(activity, ActivityLifeAware.INSTANCE.getResumingActivity());
        assertTrue(ActivityLifeAware.INSTANCE.hasAliveActivity());
        assertTrue(ActivityLifeAware.INSTANCE.isForeground());

        // Pausing and stopping the only activity sends the app to the background.
        controller.pause().stop();
        // Foreground is checked only after a second of main-looper time, so any work posted on
        // stop has run first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(ActivityLifeAware.INSTANCE.isForeground());
    }

    @Test
    public void analyticsReachTheirChannels() throws Exception {
        List<String> firebase = AdSdkExample.sentEvents(4);
        List<String> facebook = AdSdkExample.sentEvents(16);
        List<String> amber = AdSdkExample.sentEvents(32);
        List<String> callbacks = new ArrayList<>();
        // The callback collects only event names; the sinks above are registered before init and
        // before any event is sent.
        AmberAdSdk.getInstance().initSDK(new AmberAdSdk.InitialConfig.Builder(AdSdkExample.APP_ID)
                .enableAdStatistical(true).setOnEventSendCallback((name, data) -> callbacks.add(name)).build());

        TiChiAnalyticsEvent.onAc25Event("ecpm_user_ad_value_ac25_1");
        Context context = RuntimeEnvironment.getApplication();
        // Two separate instances: the first reports firstSend=true and the second false, so that
        // flag is not held per instance.
        new AdConfigTimeStatistical(context).onParseSuccess();
        new AdConfigTimeStatistical(context).onLoadFailure("no config");

        // Only the ac25 event reaches the send callback; the two config-time events do not.
        assertEquals(Arrays.asList("ecpm_user_ad_value_ac25_1"), callbacks);
        assertTrue(firebase.get(0), firebase.get(0).startsWith("ecpm_user_ad_value_ac25_1"));
        // The facebook sink gets all three: the ac25 event, then parse success, then the load
        // failure.
        assertEquals(3, facebook.size());
        assertTrue(facebook.get(1), facebook.get(1).contains("firstSend=true") && facebook.get(1).contains("isSuccess=true"));
        assertTrue(facebook.get(2), facebook.get(2).contains("firstSend=false") && facebook.get(2).contains("reason=no config"));
        // The amber sink gets the two config-time events in the same form, but not the ac25 event.
        assertEquals(facebook.subList(1, 3), amber);
    }

    @Test
    public void adWebViewLoadsAPageWithScriptsAndNoFileAccess() {
        AdWebView web = new AdWebView(RuntimeEnvironment.getApplication());
        // With a base URL, relative links in the markup resolve against it.
        web.loadDataWithBaseURL("https://ad.example/", "<html><body>ad</body></html>", "text/html", "UTF-8", null);
        // Robolectric's WebView renders nothing; it keeps what was loaded.
        assertEquals("<html><body>ad</body></html>", Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertFalse(web.getSettings().getAllowFileAccess());
    }
}
