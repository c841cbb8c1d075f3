/*
 * Scripts an ad platform for the tests. init records its name into an optional shared list and
 * answers the listener at once. The Controller built by createAdController loads an Interstitial
 * for type 3, or a Banner for any other type. Both route loadAd to answer, which reports the
 * request at once. It then parses the placement id and posts a success or a failure on
 * BaseAdController.sHandler after the parsed delay. Ids with neither prefix are never answered, so
 * a strategy's own timeout has to move past them.
 */
package com.dorroto.sdk.amberadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;

import java.util.List;

/**
 * A network for the tests (platform 50098 unless given): its placement id says when it answers,
 * "ok_&lt;ms&gt;[_tag]" loaded or "fail_&lt;ms&gt;[_tag]" failed after that many ms of main-looper time; any
 * other id ("never") never.
 * Type 3 loads an interstitial, any other type a banner with a view.
 */
public class TestNetwork extends AbstractAdPlatformCreator {
    private final int mPlatformId;
    /**
     * When true, init reports InitError.NO_APP_KEY to the listener instead of success.
     */
    private final boolean mInitFails;
    /**
     * When not null, init appends getAdPlatformName() here, letting a test read the order in which
     * platforms were initialised; the caller owns the list.
     */
    private final List<String> mInitOrder;

    public TestNetwork(int platformId, boolean initFails, List<String> initOrder) {
        mPlatformId = platformId;
        mInitFails = initFails;
        mInitOrder = initOrder;
    }

    public TestNetwork() {
        this(50098, false, null);
    }

    @Override
    public int getAdPlatformId() {
        return mPlatformId;
    }

    @Override
    public String getAdPlatformName() {
        // The id is part of the name, so instances on 50098 and 50002 appear as "test50098" and
        // "test50002" in the init order list.
        return "test" + mPlatformId;
    }

    @Override
    public int getAdVersionCode() {
        return 1;
    }

    @Override
    public void init(Context context, String appId, @Nullable OnPlatformInitListener initListener) {
        if (mInitOrder != null) {
            mInitOrder.add(getAdPlatformName());
        }
        // A null listener still has its init recorded but hears nothing; the answer is
        // synchronous, so the listener is called before init returns.
        if (initListener != null) {
            if (mInitFails) {
                initListener.onInitFailure(mPlatformId, InitError.NO_APP_KEY);
            } else {
                initListener.onInitSuccess(mPlatformId);
            }
        }
    }

    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig) {
        // If BaseAdController's constructor rejects the config with AdException, this returns null
        // instead of throwing.
        try {
            return new Controller(context, adConfig);
        } catch (AdException e) {
            return null;
        }
    }

    static class Controller extends BaseAdController {
        Controller(Context context, BaseAdConfig adConfig) throws AdException {
            super(context, adConfig);
        }

        @Override
        public void loadAd() {
            // mAdTypeId comes from the config: the value 3 picks the interstitial, and every other
            // value builds a Banner.
            if (mAdTypeId == 3) {
                new Interstitial(mOriginContext, this).loadAd();
            } else {
                new Banner(mOriginContext, this).loadAd();
            }
        }
    }

    static void answer(com.dorroto.sdk.amberadsdk.ad.base.AbstractAd ad) {
        String placement = ad.getSdkPlacementId();
        // onAdRequest fires synchronously for every id, including those that never answer, so the
        // request is reported before any result.
        ad.mLoadListener.onAdRequest(ad);
        if (!placement.startsWith("ok_") && !placement.startsWith("fail_")) {
            return;
        }
        // The second underscore-separated field is the delay and must parse as a long: "ok_10_a"
        // waits 10 ms and "fail_50" waits 50 ms, and any tag after it is ignored.
        long delay = Long.parseLong(placement.split("_")[1]);
        // Because the result is posted on the main-looper handler, nothing arrives until the test
        // advances the looper past the delay, for example with ShadowLooper.idleMainLooper.
        BaseAdController.sHandler.postDelayed(() -> {
            if (placement.startsWith("ok")) {
                ad.mLoadListener.onAdLoadSuccess(ad);
            } else {
                // The failure message is the placement id itself, so a test can tell which unit
                // failed.
                ad.mLoadListener.onAdLoadFailure(ad, AdError.create(ad, placement));
            }
        }, delay);
    }

    public static class Interstitial extends AmberInterstitialAdImpl {
        Interstitial(Context context, IAdController owner) {
            super(context, owner);
        }

        @Override
        public boolean isAdLoad() {
            // Returns true whatever answer delivered, even before a success.
            return true;
        }

        @Override
        protected void realShowAd(@NonNull Activity activity) {
            // Showing only reports onAdShow; nothing is displayed and no close is reported.
            mInteractionListener.onAdShow(this);
        }

        @Override
        public void initAd() {
        }

        @Override
        public void loadAd() {
            answer(this);
        }

        @Override
        public void destroyAd() {
            notifyAdDestroy();
        }
    }

    public static class Banner extends AmberBannerAdImpl {
        Banner(Context context, IAdController owner) {
            super(context, owner);
            // A bare View is attached at construction, so the banner already has a view when its
            // success is reported.
            setAdView(new View(context));
        }

        @Override
        public void initAd() {
        }

        @Override
        public void loadAd() {
            answer(this);
        }

        @Override
        public void destroyAd() {
            notifyAdDestroy();
        }
    }
}
