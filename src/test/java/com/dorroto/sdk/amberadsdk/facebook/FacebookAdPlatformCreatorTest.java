/*
 * Drives the Facebook creator, with the AdMob creator beside it, through bidding interstitials, a
 * native banner and a native ad. setUp builds a visible activity and starts the SDK with the local
 * config before every test. Requests go through the SDK's ad manager factory, with an Events log
 * as the listener. Bid wins and losses are seen only through BiddingKit log lines. Impression
 * durations and ad values are seen through the analytics events that AdSdkExample collects, and
 * stored spans are read by reflection from the tracker's preferences. Robolectric's main looper is
 * advanced by hand wherever visibility timing matters.
 */
package com.dorroto.sdk.amberadsdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.analytics.AdImpressionNBTracker;
import com.dorroto.sdk.amberadsdk.facebook.bidding.FBBiddingAdapter;
import com.dorroto.sdk.amberadsdk.view.AdViewWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdPlatformCreatorTest {

    /**
     * Single-quoted JSON that the helper parses. In won and lost, priced 50002 ads are mixed with
     * a bidding 50001 placement; no_bid has the bidder alone; the last two placements each hold a
     * single ad for the banner and native tests.
     */
    private static final String CONFIG = "{'app_ids': {'50001': '1234567890'}, 'placements': {"
            + " 'won': {'load_method': 7, 'ads': ["
            + "   {'platform': 50002, 'placement_id': 'ca-app-pub-1/a', 'ecpm': 2.0},"
            + "   {'platform': 50001, 'placement_id': 'fb_interstitial_350'},"
            + "   {'platform': 50002, 'placement_id': 'ca-app-pub-1/b', 'ecpm': 1.0}]},"
            + " 'lost': {'load_method': 7, 'ads': ["
            + "   {'platform': 50002, 'placement_id': 'ca-app-pub-1/a', 'ecpm': 2.0},"
            + "   {'platform': 50001, 'placement_id': 'fb_interstitial_100'}]},"
            + " 'no_bid': {'load_method': 7, 'ads': [{'platform': 50001, 'placement_id': 'fb_interstitial'}]},"
            + " 'native_banner': {'load_method': 1, 'ads': [{'platform': 50001, 'placement_id': 'fb_banner'}]},"
            + " 'native': {'load_method': 1, 'ads': [{'platform': 50001, 'placement_id': 'fb_native', 'ecpm': 2.0}]}}}";

    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdSdkExample.start(CONFIG, new AdMobAdPlatformCreator(), new FacebookAdPlatformCreator());
    }

    /**
     * Builds an interstitial manager for the placement with a fresh Events log as its listener,
     * starts the request and returns the log so that the caller can await the load.
     */
    private Events interstitial(String placement) {
        Events events = new Events(placement);
        AmberAdSdk.getInstance().getAdManagerFactory()
                .createInterstitialAdManager(mActivity, AdSdkExample.APP_ID, placement, events).requestAd();
        return events;
    }

    /**
     * Bid outcomes are only observable as log lines under the BiddingKit tag, so a test matches a
     * whole message such as win fb_interstitial_350 350.0.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("BiddingKit").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void theHigherBidWinsLoadsWithItsPayloadAndIsNotified() {
        IAd ad = interstitial("won").awaitLoad();
        assertEquals(50001, ad.getAdPlatformId());
        FBBiddingAdapter bidder = (FBBiddingAdapter) AbstractAd.getOwnerController(ad);
        // The bid eCPM is 3.5, while the price in the win notification below is 350.0, a hundred
        // times that, so the notification uses a different unit from the eCPM.
        assertEquals(3.5, bidder.getEcpm(), 0);
        // The nearest price below the bid is 2.0 and none is above: 2.0 * 2.125.
        assertEquals(4.25, bidder.getVirtualEcpm(), 1e-9);
        // The notification may arrive after the load, so the log is polled before the assertion.
        AdSdkExample.waitFor(() -> logged("win fb_interstitial_350 350.0"));
        assertTrue(logged("win fb_interstitial_350 350.0"));
    }

    @Test
    public void aLowerBidLosesAndAMissingBidFails() {
        // The fb_interstitial_100 bid loses to the 2.0 ad, so that ad is the one loaded, and a
        // loss is logged with the bid's price.
        IAd ad = interstitial("lost").awaitLoad();
        assertEquals("ca-app-pub-1/a", ad.getSdkPlacementId());
        AdSdkExample.waitFor(() -> logged("loss fb_interstitial_100 100.0"));
        assertTrue(logged("loss fb_interstitial_100 100.0"));

        // With the bidder as the only source, a missing bid ends the request in a load failure
        // whose message contains No bid.
        Events noBid = interstitial("no_bid");
        noBid.await("load_failure");
        assertTrue(noBid.error.getErrorMsg(), noBid.error.getErrorMsg().contains("No bid"));
    }

    @Test
    public void nativeBannerIsWrappedAndShown() {
        Events banner = new Events("native_banner");
        AmberAdSdk.getInstance().getAdManagerFactory()
                .createBannerAdManager(mActivity, AdSdkExample.APP_ID, "native_banner", 1001, banner).requestAd();
        // The returned list collects analytics events sent from this point on, and it is read only
        // after the view has been removed.
        List<String> durations = AdSdkExample.sentEvents(16);
        View view = AdSdkExample.show(mActivity, banner.awaitLoad());
        // A native banner is shown inside an AdViewWrapper, which times how long the ad stays on
        // screen.
        assertTrue(view instanceof AdViewWrapper);
        banner.await("show");
        // One second of idle time gives the ad a span in view before it is removed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Taken off the screen, the wrapper sends how long the ad was in view.
        ((ViewGroup) view.getParent()).removeView(view);
        assertTrue(durations.toString(), durations.stream().anyMatch(event ->
                event.startsWith("_ad_impression_duration") && event.contains("ad_placement_id=fb_banner")));
    }

    @Test
    public void aWrapperBackOnScreenStoresItsSpanWhenTheAppGoesToTheBackground() throws Exception {
        // Acquiring and closing a client of the lifecycle-process provider makes sure that
        // provider is created, so the app-wide lifecycle is tracked before the screen below starts
        // and stops.
        mActivity.getContentResolver()
                .acquireContentProviderClient("com.file.explorer.manager.space.clean.lifecycle-process").close();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup().visible();
        Events banner = new Events("native_banner");
        AmberAdSdk.getInstance().getAdManagerFactory()
                .createBannerAdManager(screen.get(), AdSdkExample.APP_ID, "native_banner", 1001, banner).requestAd();
        View view = AdSdkExample.show(screen.get(), banner.awaitLoad());
        // Scrolled out of a list and back in, then in view until the app goes to the background.
        ViewGroup parent = (ViewGroup) view.getParent();
        // Removing and re-adding the view starts a new span in the wrapper, which then lasts two
        // seconds before the activity is paused and stopped.
        parent.removeView(view);
        parent.addView(view);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The tracker keeps its records in a private SharedPreferences field, read here by
        // reflection; a record keyed by the ad's unique id shows that the span was stored when the
        // app went to the background.
        Field stored = AdImpressionNBTracker.class.getDeclaredField("mSharedPreferences");
        stored.setAccessible(true);
        SharedPreferences records = (SharedPreferences) stored.get(AdImpressionNBTracker.getInstance());
        AdSdkExample.waitFor(() -> records.contains(banner.loaded.getUniqueId()));
        assertTrue(records.contains(banner.loaded.getUniqueId()));
    }

    @Test
    public void nativeIsRenderedByTheBinderAndShownAfterASecondInView() {
        // The list gathers analytics events from before the request, so the impression value sent
        // later is in it.
        List<String> values = AdSdkExample.sentEvents(4);
        Events nativeAd = new Events("native");
        AmberAdSdk.getInstance().getAdManagerFactory().createNativeAdManager(mActivity, AdSdkExample.APP_ID,
                "native", AdSdkExample.viewBinder(), nativeAd).requestAd();
        View view = AdSdkExample.show(mActivity, nativeAd.awaitLoad());
        TextView title = view.findViewById(com.file.explorer.manager.space.clean.R.id.ad_example_title);
        assertEquals("Facebook fb_native", title.getText().toString());

        // Invisible for two seconds, the ad is not counted. Once visible, it is not shown at 900
        // ms but is by 1300 ms, so a show needs about one second of unbroken visibility.
        view.setVisibility(View.INVISIBLE);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(nativeAd.has("show"));
        view.setVisibility(View.VISIBLE);
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(nativeAd.has("show"));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(nativeAd.has("show"));
        // The network's impression sends the ad's value: eCPM 2.0 per thousand.
        assertTrue(values.toString(), values.stream().anyMatch(event ->
                event.startsWith("ad_user_value") && event.contains("value=0.002")));
    }
}
