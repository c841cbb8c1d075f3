package com.dorroto.sdk.amberadsdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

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
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.IAdManagerFactory;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;
import com.facebook.ads.StandInAd;
import com.google.android.gms.ads.FullScreenAd;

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
 * callback. Run it with {@code mvn -B test -Dtest=AdSdkExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {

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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        Events init = start(CONFIG, new AdMobAdPlatformCreator(), new FacebookAdPlatformCreator());
        IAdManagerFactory factory = AmberAdSdk.getInstance().getAdManagerFactory();

        Events nativeAd = new Events("native");
        factory.createNativeAdManager(activity, APP_ID, "native", viewBinder(), nativeAd).requestAd();
        show(activity, nativeAd.awaitLoad());
        nativeAd.await("show");

        Events banner = new Events("banner");
        factory.createBannerAdManager(activity, APP_ID, "banner", 1001, banner).requestAd();
        show(activity, banner.awaitLoad());
        banner.await("show");

        Events interstitial = new Events("interstitial");
        factory.createInterstitialAdManager(activity, APP_ID, "interstitial", interstitial).requestAd();
        ((AmberInterstitialAd) interstitial.awaitLoad()).showAd(activity);
        interstitial.await("show");
        StandInAd.dismissShowing();
        interstitial.await("close");

        Events reward = new Events("reward");
        factory.createRewardVideoAdManager(activity, APP_ID, "reward", reward).requestAd();
        ((AmberRewardVideoAd) reward.awaitLoad()).showAd(activity);
        reward.await("show");
        FullScreenAd.dismissShowing();
        reward.await("close");

        Events multi = new Events("multi");
        factory.createMultiAdManager(activity, APP_ID, "multi", viewBinder(), 1001, multi).requestAd();
        show(activity, multi.awaitLoad());
        multi.await("show");
        assertTrue(init.events.contains("init_complete {}"));
    }

    /** Ships the config and initialises the SDK with the creators; returns the init events. */
    public static Events start(String config, IAdPlatformCreator... creators) throws Exception {
        AdConfigManager.getInstance().setAdConfig(config);
        Events init = new Events("init");
        AmberAdSdk.InitialConfig.Builder builder = new AmberAdSdk.InitialConfig.Builder(APP_ID, true)
                .setOnAllPlatformsInitListener(failures -> init.add("init_complete " + failures));
        for (IAdPlatformCreator creator : creators) {
            builder.addAdPlatform(creator);
        }
        AmberAdSdk.getInstance().initSDK(builder.build());
        init.await("init_complete");
        return init;
    }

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
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        View view = ((IViewAd) ad).getAdView(parent);
        parent.addView(view);
        waitFor(() -> view.getWidth() > 0);
        return view;
    }

    /** An app's analytics sink of one channel: records "name Bundle[{params}]" of each event sent on it. */
    public static List<String> sentEvents(int channel) {
        List<String> sent = new CopyOnWriteArrayList<>();
        StatisticalManager.getInstance().addEventAble(new EventAble() {
            @Override
            public int getChannel() {
                return channel;
            }

            @Override
            public void sendEvent(Context context, String eventName, Bundle params) {
                sent.add(eventName + " " + params);
            }
        });
        return sent;
    }

    /** Runs the main looper (and lets the networks' threads answer) until done, at most 10 s of ad time. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** An app's listener of every ad type: prints and records each callback. */
    @SuppressWarnings("rawtypes")
    public static class Events implements INativeAdListener, IBannerAdListener, IInterstitialAdListener,
            IRewardVideoAdListener, IMultiAdListener {
        public final String name;
        public final List<String> events = new ArrayList<>();
        @Nullable
        public IAd loaded;
        @Nullable
        public AdError error;

        public Events(String name) {
            this.name = name;
        }

        public synchronized void add(String event) {
            System.out.println(name + ": " + event);
            events.add(event);
        }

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
            assertTrue(name + " never got " + prefix + ": " + events, has(prefix));
        }

        public IAd awaitLoad() {
            waitFor(() -> has("load_"));
            assertTrue(name + " did not load: " + events, loaded != null);
            return loaded;
        }

        @Override
        public void onAdRequestStartSuccess(@Nullable AbsAdOptions adOptions, BaseAdConfig adConfig) {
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
            loaded = ad;
            add("load_success " + ad.getAdPlatformId() + " " + ad.getSdkPlacementId());
        }

        @Override
        public void onAdLoadFailure(IAd ad, AdError adError) {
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
            add("reward");
        }
    }
}
