/*
 * Drives the ad SDK end to end under Robolectric through static helpers that other tests reuse.
 * begin puts a JSON config into AdConfigManager and then calls initSDK on the AmberAdSdk
 * singleton; start also waits for the all-platforms callback, and only after that are managers
 * taken from the singleton's IAdManagerFactory. Every request passes an Events object as its
 * listener, and callbacks append strings to it. await, awaitLoad and show poll those strings, or a
 * view's width, through waitFor, which advances the main looper in 10 ms steps. Config and SDK
 * state live in singletons shared by all tests in the process.
 */
package com.dorroto.sdk.amberadsdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.applovin.sdk.StandInScreen;
import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.StatisticalManager;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IViewAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.applovin.AppLovinAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.IAdManagerFactory;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.pubnative.PubNativeAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.unity.UnityAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;
import com.dorroto.sdk.amberadsdk.yandex.YandexAdPlatformCreator;
import com.facebook.ads.StandInAd;
import com.dorroto.sdk.amberadsdk.admixer.AdMixerAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.mopub.MoPubAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.smaato.SmaatoAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.tt_international.TTInternationalAdPlatformCreator;
import com.google.android.gms.ads.FullScreenAd;
import com.unity3d.ads.UnityAds;
import com.yandex.mobile.ads.StandInLoad;

import net.pubnative.lite.sdk.interstitial.PNInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedAds;
import com.smaato.soma.interstitial.Interstitial;
import net.admixer.sdk.InterstitialAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The ad SDK's example, doing an embedding app's part: it ships a placement config, initialises the
 * SDK with the network creators in the build, then requests a native, a banner, an interstitial
 * (and shows it), a rewarded video and a multi ad through the manager factory, printing each
 * callback; {@link #moreNetworks} and {@link #networks} do the same with the other networks'
 * creators and a house web banner. Run it with {@code mvn -B test -Dtest=AdSdkExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {

    /**
     * The app id given to InitialConfig.Builder and to every manager the factory creates.
     */
    public static final String APP_ID = "example_app";

    /**
     * The placement config an app ships as the asset amber_ad_config.json. Facebook bids the
     * number after its placement id's last '_' (in cents).
     */
    public static final String CONFIG = "{'app_ids': {'50002': 'ca-app-pub-3940256099942544~3347511713', '50001': '1234567890'},"
            + " 'placements': {"
            + " 'native': {'config_id': 'n1', 'load_method': 1, 'ads': ["
            + "   {'platform': 50001, 'placement_id': ''},"
            + "   {'platform': 50002, 'placement_id': 'ca-app-pub-1/native'}]},"
            + " 'banner': {'config_id': 'b1', 'load_method': 1, 'ads': [{'platform': 50002, 'placement_id': 'ca-app-pub-1/banner'}]},"
            + " 'interstitial': {'config_id': 'i1', 'load_method': 7, 'ads': ["
            + "   {'platform': 50002, 'placement_id': 'ca-app-pub-1/interstitial', 'ecpm': 2.0},"
            + "   {'platform': 50001, 'placement_id': 'fb_interstitial_350'}]},"
            + " 'reward': {'config_id': 'r1', 'load_method': 1, 'ads': [{'platform': 50002, 'placement_id': 'ca-app-pub-1/reward'}]},"
            + " 'multi': {'config_id': 'm1', 'load_method': 3, 'ads': ["
            + "   {'platform': 50001, 'placement_id': 'fb_native_120', 'ad_type': 1},"
            + "   {'platform': 50002, 'placement_id': 'ca-app-pub-1/multi_banner', 'ad_type': 2}]}}}";

    @Test
    public void run() throws Exception {
        // visible attaches the activity's window, so ad views added later can be measured and
        // show's width check can pass.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // start returns only after init_complete, so every manager request below runs after init
        // has reported.
        Events init = start(CONFIG, new AdMobAdPlatformCreator(), new FacebookAdPlatformCreator());
        IAdManagerFactory factory = AmberAdSdk.getInstance().getAdManagerFactory();

        Events nativeAd = new Events("native");
        // requestAd only starts loading; results arrive later through nativeAd's callbacks.
        factory.createNativeAdManager(activity, APP_ID, "native", viewBinder(), nativeAd).requestAd();
        // awaitLoad returns the IAd recorded by onAdLoadSuccess, and show casts it to IViewAd to
        // attach its view.
        show(activity, nativeAd.awaitLoad());
        // The show callback is checked only after the view is attached; it arrives while waitFor
        // runs the looper.
        nativeAd.await("show");

        Events banner = new Events("banner");
        factory.createBannerAdManager(activity, APP_ID, "banner", 1001, banner).requestAd();
        show(activity, banner.awaitLoad());
        banner.await("show");

        Events interstitial = new Events("interstitial");
        factory.createInterstitialAdManager(activity, APP_ID, "interstitial", interstitial).requestAd();
        ((AmberInterstitialAd) interstitial.awaitLoad()).showAd(activity);
        interstitial.await("show");
        // Dismisses the interstitial on screen; close can only be recorded after this.
        StandInAd.dismissShowing();
        interstitial.await("close");

        Events reward = new Events("reward");
        factory.createRewardVideoAdManager(activity, APP_ID, "reward", reward).requestAd();
        ((AmberRewardVideoAd) reward.awaitLoad()).showAd(activity);
        reward.await("show");
        // Dismisses the rewarded video; only then is close awaited.
        FullScreenAd.dismissShowing();
        reward.await("close");

        Events multi = new Events("multi");
        // The multi manager takes both a view binder and a banner size.
        factory.createMultiAdManager(activity, APP_ID, "multi", viewBinder(), 1001, multi).requestAd();
        show(activity, multi.awaitLoad());
        multi.await("show");
        // An empty failures map prints as {}, so no creator reported a failure; AmberAdSdkImplTest
        // sees {50096=No app key} when one does.
        assertTrue(init.events.contains("init_complete {}"));
    }

    /**
     * The other networks' placements (AppLovin classic or MAX, Yandex, Unity, PubNative), one source
     * each, and a house ("flow") web banner. A Yandex native block id ending in -i serves image ads,
     * in -a app-install ads, any other content ads.
     */
    public static final String NETWORKS_CONFIG = "{'app_ids': {'50033': 'unity_game_1', '50011': 'hybid_token_1'}, 'placements': {"
            + " 'al_banner': {'ads': [{'platform': 50027, 'placement_id': 'al_banner'}]},"
            + " 'al_interstitial': {'ads': [{'platform': 50027, 'placement_id': 'al_interstitial'}]},"
            + " 'al_reward': {'ads': [{'platform': 50027, 'placement_id': 'al_reward'}]},"
            + " 'ya_banner': {'ads': [{'platform': 50031, 'placement_id': 'R-M-1-b'}]},"
            + " 'ya_interstitial': {'ads': [{'platform': 50031, 'placement_id': 'R-M-1-f'}]},"
            + " 'ya_native_i': {'ads': [{'platform': 50031, 'placement_id': 'R-M-1-i'}]},"
            + " 'ya_native_c': {'ads': [{'platform': 50031, 'placement_id': 'R-M-1-c'}]},"
            + " 'ya_native_a': {'ads': [{'platform': 50031, 'placement_id': 'R-M-1-a'}]},"
            + " 'ya_reward': {'ads': [{'platform': 50031, 'placement_id': 'R-M-1-r'}]},"
            + " 'unity_interstitial': {'ads': [{'platform': 50033, 'placement_id': 'video'}]},"
            + " 'pn_banner': {'ads': [{'platform': 50011, 'placement_id': 'zone_banner'}]},"
            + " 'pn_interstitial': {'ads': [{'platform': 50011, 'placement_id': 'zone_interstitial'}]},"
            + " 'flow_banner': {'ads': [{'flow': {'web_ad_url': 'https://example.com/house_ad.html', 'referrer_campaign': 'example'}}]}}}";

    /**
     * The other networks: with the user's consent, initialises AppLovin classic, Yandex, Unity and
     * PubNative, loads and shows each ad type of theirs and a house web banner; then AppLovin MAX,
     * which starts with the app's next activity.
     */
    @Test
    public void moreNetworks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // Consent is recorded before start, so it is already set when the networks initialise.
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(activity, true);
        start(NETWORKS_CONFIG, new AppLovinAdPlatformCreator(), new YandexAdPlatformCreator(),
                new UnityAdPlatformCreator(), new PubNativeAdPlatformCreator());
        // Each helper blocks until its ad has loaded and been shown, so the networks are exercised
        // one after another.
        banner(activity, "al_banner", 1003);
        // Each network closes its full-screen ad in its own way, so the close step is passed in as
        // a Runnable.
        fullScreen(activity, 3, "al_interstitial", () -> StandInScreen.dismissShowing(true));
        // fullScreen returns its Events, so the reward callback can still be awaited after close.
        fullScreen(activity, 4, "al_reward", () -> StandInScreen.dismissShowing(true)).await("reward");
        banner(activity, "ya_banner", 1001);
        fullScreen(activity, 3, "ya_interstitial", StandInLoad::dismissShowing);
        // Each native placement gets its own Events, whose name doubles as the placement name in
        // the request.
        for (String kind : new String[]{"i", "c", "a"}) {
            Events nativeAd = new Events("ya_native_" + kind);
            AmberAdSdk.getInstance().getAdManagerFactory()
                    .createNativeAdManager(activity, APP_ID, nativeAd.name, viewBinder(), nativeAd).requestAd();
            // Only loading and attachment are checked here, not a show callback.
            show(activity, nativeAd.awaitLoad());
        }
        fullScreen(activity, 4, "ya_reward", StandInLoad::dismissShowing).await("reward");
        fullScreen(activity, 3, "unity_interstitial", () -> UnityAds.dismissShowing(true));
        banner(activity, "pn_banner", 1003);
        fullScreen(activity, 3, "pn_interstitial", PNInterstitialAd::dismissShowing);
        // The flow placement has no platform id, only a web ad url, and is still requested through
        // the banner manager.
        banner(activity, "flow_banner", 1001);

        // begin, not start: start would block on init_complete before the new activity below
        // exists.
        Events init = begin(NETWORKS_CONFIG, new AppLovinAdPlatformCreator(true));
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        init.await("init_complete");
        // The same AppLovin placements load again after this second init.
        banner(activity, "al_banner", 1001);
        fullScreen(activity, 3, "al_interstitial", () -> StandInScreen.dismissShowing(true));
        fullScreen(activity, 4, "al_reward", () -> StandInScreen.dismissShowing(true)).await("reward");
    }

    /** Requests a banner of the placement and puts it on the activity's screen. */
    public static Events banner(Activity activity, String placement, int bannerSize) {
        Events banner = new Events(placement);
        AmberAdSdk.getInstance().getAdManagerFactory()
                .createBannerAdManager(activity, APP_ID, placement, bannerSize, banner).requestAd();
        // Waits for any load result; awaitLoad fails the test unless one succeeded.
        show(activity, banner.awaitLoad());
        // Returned so callers can wait for later callbacks.
        return banner;
    }

    /** Requests an interstitial (type 3) or rewarded video (4) of the placement, shows it and closes it. */
    public static Events fullScreen(Activity activity, int type, String placement, Runnable close) {
        Events ad = new Events(placement);
        IAdManagerFactory factory = AmberAdSdk.getInstance().getAdManagerFactory();
        // Any type other than 3 goes to the rewarded video branch.
        if (type == 3) {
            factory.createInterstitialAdManager(activity, APP_ID, placement, ad).requestAd();
            ((AmberInterstitialAd) ad.awaitLoad()).showAd(activity);
        } else {
            factory.createRewardVideoAdManager(activity, APP_ID, placement, ad).requestAd();
            ((AmberRewardVideoAd) ad.awaitLoad()).showAd(activity);
        }
        // close runs only after show is recorded, so the dismiss acts on an ad already on screen.
        ad.await("show");
        close.run();
        ad.await("close");
        return ad;
    }

    /**
     * The other networks' placements: MoPub, AdMixer (its price, the number after its placement
     * id's last '_' in cents, bids against AdMob's eCPM), Smaato (publisher and adspace ids) and
     * Pangle. A MoPub ad unit "class?key=value" is a line item of that custom event class.
     */
    public static final String MOPUB_NETWORKS_CONFIG = "{'app_ids': {'50002': 'ca-app-pub-3940256099942544~3347511713',"
            + " '50003': 'mopub_app_unit', '50021': '8025677'}, 'placements': {"
            + " 'mopub_native': {'ads': [{'platform': 50003, 'placement_id': 'mopub_native'}]},"
            + " 'mopub_banner': {'ads': [{'platform': 50003, 'placement_id': 'mopub_banner'}]},"
            + " 'mopub_interstitial': {'ads': [{'platform': 50003, 'placement_id': 'mopub_interstitial'}]},"
            + " 'mopub_reward': {'ads': [{'platform': 50003, 'placement_id': 'mopub_reward'}]},"
            + " 'mediated_banner': {'ads': [{'platform': 50003,"
            + "   'placement_id': 'com.mopub.mediation.smaato.SmaatoBanner?publisher_id=1100042525&adspace_id=130563103'}]},"
            + " 'admixer_native': {'load_method': 7, 'ads': [{'platform': 50002, 'placement_id': 'ca-app-pub-1/native', 'ecpm': 1.0},"
            + "   {'platform': 50025, 'placement_id': 'admixer_native_150'}]},"
            + " 'admixer_banner': {'load_method': 7, 'ads': [{'platform': 50002, 'placement_id': 'ca-app-pub-1/banner', 'ecpm': 1.0},"
            + "   {'platform': 50025, 'placement_id': 'admixer_banner_150'}]},"
            + " 'admixer_interstitial': {'load_method': 7, 'ads': [{'platform': 50002, 'placement_id': 'ca-app-pub-1/interstitial', 'ecpm': 1.0},"
            + "   {'platform': 50025, 'placement_id': 'admixer_interstitial_150'}]},"
            + " 'smaato_banner': {'ads': [{'platform': 50012, 'app_id': '1100042525', 'placement_id': '130563103'}]},"
            + " 'smaato_interstitial': {'ads': [{'platform': 50012, 'app_id': '1100042525', 'placement_id': '130563104'}]},"
            + " 'pangle_interstitial': {'ads': [{'platform': 50021, 'placement_id': '945294191'}]}}}";

    @Test
    public void networks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // Only AdMob, Facebook and Pangle serve a user who has not agreed to data collection.
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(activity, true);
        // All five creators go into one init; start only waits for init_complete, and the next
        // line checks that it listed no failures.
        Events init = start(MOPUB_NETWORKS_CONFIG, new AdMobAdPlatformCreator(), new MoPubAdPlatformCreator(),
                new AdMixerAdPlatformCreator(), new SmaatoAdPlatformCreator(), new TTInternationalAdPlatformCreator());
        assertTrue(init.events.contains("init_complete {}"));
        IAdManagerFactory factory = AmberAdSdk.getInstance().getAdManagerFactory();
        // Each native placement is loaded, attached and awaited for its show callback in turn.
        for (String placement : new String[]{"mopub_native", "admixer_native"}) {
            Events nativeAd = new Events(placement);
            factory.createNativeAdManager(activity, APP_ID, placement, viewBinder(), nativeAd).requestAd();
            show(activity, nativeAd.awaitLoad());
            nativeAd.await("show");
        }
        // The banners are loaded and attached; no show callback is awaited for them.
        for (String placement : new String[]{"mopub_banner", "mediated_banner", "admixer_banner", "smaato_banner"}) {
            Events banner = new Events(placement);
            factory.createBannerAdManager(activity, APP_ID, placement, 1001, banner).requestAd();
            show(activity, banner.awaitLoad());
        }
        // Each interstitial is shown, closed and awaited for close before the next placement is
        // requested.
        for (String placement : new String[]{"mopub_interstitial", "admixer_interstitial", "smaato_interstitial", "pangle_interstitial"}) {
            Events interstitial = new Events(placement);
            factory.createInterstitialAdManager(activity, APP_ID, placement, interstitial).requestAd();
            ((AmberInterstitialAd) interstitial.awaitLoad()).showAd(activity);
            interstitial.await("show");
            // closeShowing is used because the loop does not track which network's ad is on
            // screen.
            closeShowing();
            interstitial.await("close");
        }
        Events reward = new Events("mopub_reward");
        factory.createRewardVideoAdManager(activity, APP_ID, "mopub_reward", reward).requestAd();
        ((AmberRewardVideoAd) reward.awaitLoad()).showAd(activity);
        reward.await("show");
        closeShowing();
        reward.await("close");
    }

    /** The user closes the full-screen ad on screen, of whichever of these networks it is. */
    public static void closeShowing() {
        // Calls every listed network's dismiss in turn, so one helper serves every full-screen
        // placement in networks.
        MoPubInterstitial.dismissShowing();
        MoPubRewardedAds.dismissShowing();
        InterstitialAdView.dismissShowing();
        Interstitial.dismissShowing();
        TTFullScreenVideoAd.dismissShowing();
    }

    /** Ships the config and initialises the SDK with the creators; returns the init events. */
    public static Events start(String config, IAdPlatformCreator... creators) throws Exception {
        // begin only starts init; waiting here is what makes start blocking.
        Events init = begin(config, creators);
        // Fails the test if init_complete does not arrive within waitFor's limit.
        init.await("init_complete");
        return init;
    }

    /** Ships the config and starts the SDK's init with the creators; returns the init events. */
    public static Events begin(String config, IAdPlatformCreator... creators) throws Exception {
        // The config is set before initSDK, so it is in place when init starts.
        AdConfigManager.getInstance().setAdConfig(config);
        // Created before the builder so that the init listener below can append to it.
        Events init = new Events("init");
        // The listener records the failures it is handed when all platforms have finished init.
        AmberAdSdk.InitialConfig.Builder builder = new AmberAdSdk.InitialConfig.Builder(APP_ID, true)
                .setOnAllPlatformsInitListener(failures -> init.add("init_complete " + failures));
        // Creators are added in the order given; AmberAdSdkImplTest checks that they initialise in
        // that order.
        for (IAdPlatformCreator creator : creators) {
            builder.addAdPlatform(creator);
        }
        AmberAdSdk.getInstance().initSDK(builder.build());
        // Returned before init completes; callers await init_complete themselves.
        return init;
    }

    /** Requests an ad of the type (1 native, 2 banner of size 1001, 3 interstitial, 4 rewarded video). */
    public static Events request(Context context, int type, String placement) {
        // Unlike banner and fullScreen, request does not wait; the caller awaits on the returned
        // Events.
        Events events = new Events(placement);
        // Any type other than 1, 2 or 3 requests a rewarded video.
        IAdManagerFactory factory = AmberAdSdk.getInstance().getAdManagerFactory();
        (type == 1 ? factory.createNativeAdManager(context, APP_ID, placement, viewBinder(), events)
                : type == 2 ? factory.createBannerAdManager(context, APP_ID, placement, 1001, events)
                : type == 3 ? factory.createInterstitialAdManager(context, APP_ID, placement, events)
                : factory.createRewardVideoAdManager(context, APP_ID, placement, events)).requestAd();
        return events;
    }

    /**
     * Binds the native layout's title, text, icon, main image, call-to-action and privacy icon
     * views by id, for native and multi ads.
     */
    public static AmberViewBinder viewBinder() {
        return new AmberViewBinder.Builder(com.file.explorer.manager.space.clean.R.layout.ad_example_native)
                .titleId(com.file.explorer.manager.space.clean.R.id.ad_example_title)
                .textId(com.file.explorer.manager.space.clean.R.id.ad_example_text)
                .iconImageId(com.file.explorer.manager.space.clean.R.id.ad_example_icon)
                .mainImageId(com.file.explorer.manager.space.clean.R.id.ad_example_main_image)
                .callToActionId(com.file.explorer.manager.space.clean.R.id.ad_example_call_to_action)
                .privacyInformationIconImageId(com.file.explorer.manager.space.clean.R.id.ad_example_choices)
                .build();
    }

    /** Puts a view ad on the activity's screen. */
    public static View show(Activity activity, IAd ad) {
        // A fresh FrameLayout replaces the activity's content on every call, so only the latest ad
        // stays on screen.
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The cast throws ClassCastException for an ad that is not an IViewAd.
        View view = ((IViewAd) ad).getAdView(parent);
        parent.addView(view);
        // Waits until layout gives the view a width; if it never does, waitFor gives up after 1000
        // rounds and the view is returned anyway.
        waitFor(() -> view.getWidth() > 0);
        return view;
    }

    /** An app's analytics sink of one channel: records "name Bundle[{params}]" of each event sent on it. */
    public static List<String> sentEvents(int channel) {
        // CopyOnWriteArrayList lets the test read the list while sendEvent appends, without a
        // ConcurrentModificationException.
        List<String> sent = new CopyOnWriteArrayList<>();
        // Each call registers one more sink on the StatisticalManager singleton; none is removed
        // here.
        StatisticalManager.getInstance().addEventAble(new EventAble() {
            @Override
            public int getChannel() {
                return channel;
            }

            @Override
            public void sendEvent(Context context, String eventName, Bundle params) {
                // Bundle's toString supplies the Bundle[{...}] part, which tests search with
                // contains.
                sent.add(eventName + " " + params);
            }
        });
        return sent;
    }

    /** Runs the main looper (and lets the networks' threads answer) until done, at most 10 s of ad time. */
    public static void waitFor(BooleanSupplier done) {
        // At most 1000 rounds of 10 ms of main-looper time, 10 s in all; when time runs out it
        // returns quietly and leaves callers to assert.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Runs the main-looper tasks that fall due within the next 10 ms of Robolectric's
            // clock.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                // A real 1 ms pause gives other threads a chance to post their results.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; later sleeps then throw at once, so the remaining
                // rounds run without pausing.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** An app's listener of every ad type: prints and records each callback. */
    @SuppressWarnings("rawtypes")
    public static class Events implements INativeAdListener, IBannerAdListener, IInterstitialAdListener,
            IRewardVideoAdListener, IMultiAdListener {
        /**
         * Used in printed lines and assertion messages, and in moreNetworks as the placement name.
         */
        public final String name;
        /**
         * Callback strings in arrival order, written only through add under the instance lock.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * The last ad that loaded; null until onAdLoadSuccess runs.
         */
        @Nullable
        public IAd loaded;
        /**
         * The last load error; nothing here clears it, even after a later success.
         */
        @Nullable
        public AdError error;

        public Events(String name) {
            this.name = name;
        }

        /**
         * add and has share the instance lock, so a callback on another thread and the polling in
         * waitFor never touch events at the same time.
         */
        public synchronized void add(String event) {
            System.out.println(name + ": " + event);
            events.add(event);
        }

        /**
         * Matches on prefix, so await("init_complete") accepts any failures map and "load_"
         * accepts both success and failure.
         */
        public synchronized boolean has(String prefix) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }

        public void await(String prefix) {
            waitFor(() -> has(prefix));
            // Checks again after waitFor, because waitFor itself never fails; the message lists
            // every event seen.
            assertTrue(name + " never got " + prefix + ": " + events, has(prefix));
        }

        public IAd awaitLoad() {
            // Stops at the first load_success or load_failure.
            waitFor(() -> has("load_"));
            // A load_failure alone ends the wait but fails here, with the events in the message.
            assertTrue(name + " did not load: " + events, loaded != null);
            return loaded;
        }

        @Override
        public void onAdRequestStartSuccess(@Nullable AbsAdOptions adOptions, BaseAdConfig adConfig) {
            // Records the config id and load method that the request started with.
            add("start_success config " + adConfig.configId + " method " + adConfig.adLoadMethod);
        }

        @Override
        public void onAdRequestStartFailure(@Nullable AbsAdOptions adOptions, BaseAdConfig adConfig) {
            add("start_failure");
        }

        @Override
        public void onAdRequest(IAd ad) {
            add("request " + ad.getAdPlatformId());
        }

        @Override
        public void onAdLoadSuccess(IAd ad) {
            // Set before add, so once has sees load_, awaitLoad finds loaded already set.
            loaded = ad;
            add("load_success " + ad.getAdPlatformId() + " " + ad.getSdkPlacementId());
        }

        @Override
        public void onAdLoadFailure(IAd ad, AdError adError) {
            // Kept for callers; awaitLoad looks only at loaded.
            error = adError;
            add("load_failure " + adError.getErrorMsg());
        }

        @Override
        public void onAdShow(Object ad) {
            add("show");
        }

        @Override
        public void onAdClick(Object ad) {
            add("click");
        }

        @Override
        public void onAdClosed(Object ad) {
            add("close");
        }

        @Override
        public void onUserEarnedReward(Object ad) {
            // Recorded so that reward placements can await reward after close.
            add("reward");
        }
    }
}
