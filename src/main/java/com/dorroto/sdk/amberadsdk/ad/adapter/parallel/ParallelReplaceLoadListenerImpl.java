/*
 * Merges the results of several ad controllers loading in parallel into one stable ad object. The
 * constructor picks a native, banner or multi delegate by ad type id. Each result goes to the
 * pluggable matcher. A success it rates high priority is wrapped by that delegate, its view is
 * swapped into a shared container, and the previously shown ad is destroyed. The outer load
 * listener is answered at most once, guarded by hasResponseCallback: with the delegate on a
 * high-priority success, or with a joined error once every controller has failed. Impressions are
 * tracked on the shared container and reported against the delegate.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.DefaultAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.IAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.IAdMatcherSetter;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.MultiAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;
import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IViewAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.business.AdResourceRecycleManager;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.natived.base.BaseNativeAd;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ParallelReplaceLoadListenerImpl extends AbsParallelAdapter<IAd> implements IAdMatcherSetter {
    public static final String TAG = "ParallelReplace";
    /**
     * Step written into each delegate's config and returned by getAdStep while no real ad is
     * attached.
     */
    public static final int UNKNOWN_STEP = -1;
    /**
     * Guards success handling, the failure count and error list, and request forwarding, so
     * concurrent callbacks from the parallel controllers do not interleave these updates.
     */
    public final ReentrantLock mReentrantLock = new ReentrantLock();
    /**
     * Error messages of failed controllers in arrival order, joined with "#" once every controller
     * has failed.
     */
    public final List<String> adErrorMsgList = new ArrayList<>();
    /**
     * Set after any success, high priority or not, or after the all-failed report. Afterwards
     * failures change nothing, and later high-priority successes only swap the shown ad without
     * another load callback.
     */
    public boolean hasResponseCallback = false;
    /**
     * Failures counted before a response, compared with mAdCount to detect that all controllers
     * failed; incremented only while holding mReentrantLock.
     */
    public volatile int failureTimes = 0;
    /**
     * Receives per-controller success and failure notices and answers isHighPriority (should this
     * success replace the shown ad) and match (has the desired ad arrived); replaceable through
     * setAdMatcher.
     */
    public IAdMatcher mAdMatcher = new DefaultAdMatcher();
    /**
     * The single delegate handed to the outer listener, chosen by ad type id in the constructor;
     * it stays null for any id other than 1, 2 and 5.
     */
    public IAd mAdImpl;
    /**
     * Ad currently wrapped and shown; destroyed when a later high-priority success replaces it.
     */
    public IAd mLastAd;
    /**
     * Impression flag shared with the tracker callback in setRecordImpression, which both writes
     * and reads it.
     */
    public boolean mImpressionRecorded;
    /**
     * Container returned by every delegate's getAdView; its single child is replaced as better ads
     * arrive. Java runs this initializer after the superclass constructor returns, so it sees
     * whatever mContext that constructor set.
     */
    public final ViewGroup mAdContainer = new RelativeLayout(mContext);

    /**
     * Latches to true the first time the matcher reports a match, on either a success or a
     * failure; nothing here resets it.
     */
    public boolean isDesiredAdReturn;

    /**
     * The base adapter is built first, and its mAdTypeId then decides which delegate will wrap
     * results.
     */
    public ParallelReplaceLoadListenerImpl(@NonNull BaseAdManager manager,
                                           @NonNull AdLifecycleListenerContract.LoadListener loadListener,
                                           @NonNull AdLifecycleListenerContract.InteractionListener interactionListener,
                                           @NonNull ControllerData controllerData,
                                           @NonNull List<IAdController> adControllers) {
        super(manager, loadListener, interactionListener, controllerData, adControllers);
        // Ad type ids: 1 = native, 2 = banner, 5 = multi
        switch (mAdTypeId) {
            case 1:
                mAdImpl = new NativeAdDelegate(manager, controllerData, this);
                break;
            case 2:
                mAdImpl = new BannerAdDelegate(manager, controllerData, this);
                break;
            case 5:
                mAdImpl = new MultiAdDelegate(manager, controllerData, this);
                break;
            default:
                break;
        }
    }

    /**
     * Distinguishes the three delegate wrappers created by this class from an ad that was loaded
     * directly.
     */
    public static boolean isReplaceAd(@NonNull IAd ad) {
        return ad instanceof NativeAdDelegate || ad instanceof BannerAdDelegate || ad instanceof MultiAdDelegate;
    }

    /**
     * Registers the view with a new impression tracker, using the thresholds returned below: a
     * minimum percentage viewed of 50 and a minimum time viewed of 1000.
     */
    private void setRecordImpression(@NonNull final View view) {
        final AmberImpressionTracker impressionTracker = new AmberImpressionTracker(view.getContext());
        impressionTracker.addView(view, new AmberImpressionInterface() {

            @Override
            public void recordImpression(View view) {
                if (mInteractionListener != null) {
                    // The show is reported against the delegate, not the inner ad, so the outer
                    // listener sees the same object it received on load.
                    mInteractionListener.onAdShow(mAdImpl);
                }
                // Unregisters the view from this tracker once the show has been reported.
                impressionTracker.removeView(view);
            }

            @Override
            public void setImpressionRecorded() {
                ParallelReplaceLoadListenerImpl.this.mImpressionRecorded = true;
            }

            @Override
            public boolean isImpressionRecorded() {
                return mImpressionRecorded;
            }

            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }
        });
    }

    /**
     * No-op; results reach the outer listener only through onAdLoadSuccess and onAdLoadFailure.
     */
    @Override
    public void returnAdImmediately() {
    }


    /**
     * Returns the shared container rather than any inner ad's view, so a caller that attached it
     * keeps showing whichever ad was swapped in last.
     */
    public View getAdView() {
        return mAdContainer;
    }

    /**
     * True once mAdMatcher.match() has returned true at least once.
     */
    @Override
    public boolean isDesiredAdReturn() {
        return isDesiredAdReturn;
    }

    /**
     * Counts each controller failure and sends one combined failure only when all mAdCount
     * controllers have failed and nothing was answered yet. Example: with mAdCount 3 and messages
     * "timeout", "no fill", "timeout", the third call sends an AdError whose message is
     * "timeout#no fill#timeout".
     */
    @Override
    public void onAdLoadFailure(@NonNull IAd ad, @NonNull AdError adError) {
        // The matcher hears of every failure, even after a response, because this runs before the
        // early return below.
        mAdMatcher.notifyAdLoadFailure(AbstractAd.getOwnerController(ad));
        if (mAdMatcher.match()) {
            isDesiredAdReturn = true;
        }

        // Once answered, by any success or by the all-failed report, failures no longer count.
        if (hasResponseCallback) return;

        mReentrantLock.lock();
        try {
            failureTimes += 1;
            adErrorMsgList.add(adError.getErrorMsg());
            if (failureTimes == mAdCount) {
                // Null is passed because no controller supplied the result.
                mAdMatcher.notifyAdLoadComplete(null);
                if (mLoadListener != null) {
                    // The ad passed on is the last failing one, not the delegate.
                    mLoadListener.onAdLoadFailure(ad, AdError.create(TextUtils.join("#", adErrorMsgList)));
                }
                hasResponseCallback = true;
            }
        } finally {
            mReentrantLock.unlock();
        }
    }

    /**
     * Runs each success under the lock. A success the matcher rates high priority becomes the
     * wrapped ad and its view replaces the container's content. Only if nothing was answered yet
     * does it also reach the outer listener with the delegate and start impression tracking. Other
     * successes are destroyed at once. Example: a first high-priority success is shown and
     * reported; a later high-priority one is swapped in silently and the first is destroyed.
     */
    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        mReentrantLock.lock();
        try {
            IAdController adController = AbstractAd.getOwnerController(ad);
            // The matcher is notified before isHighPriority and match are queried below.
            mAdMatcher.notifyAdLoadSuccess(adController);
            if (mAdMatcher.match()) {
                isDesiredAdReturn = true;
            }
            if (mAdMatcher.isHighPriority()) {
                // Repoints the delegate so its getters (step, platform, sdk ids, unique id) now
                // describe this ad; the cast to IViewAd assumes the loaded ad implements it.
                if (mAdImpl instanceof NativeAdDelegate) {
                    ((NativeAdDelegate) mAdImpl).setNativeAd((IViewAd)ad);
                } else if (mAdImpl instanceof BannerAdDelegate) {
                    ((BannerAdDelegate) mAdImpl).setBannerAd((IViewAd)ad);
                } else if (mAdImpl instanceof MultiAdDelegate) {
                    ((MultiAdDelegate) mAdImpl).setMultiAd((IViewAd)ad);
                }
                // Only an unanswered load reaches the outer listener, and the impression tracker
                // is registered on the container just this once.
                if (!hasResponseCallback) {
                    mAdMatcher.notifyAdLoadComplete(adController);
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadSuccess(mAdImpl);
                        setRecordImpression(mAdContainer);
                    }
                }
                // Clears the previous ad's view before inserting the new one, so the container
                // holds one ad at a time.
                mAdContainer.removeAllViews();
                // The inner view is requested with a null parent; when it comes back null the
                // container is left empty.
                View innerAdView = ((IViewAd)ad).getAdView(null);
                if (innerAdView != null) {
                    // Full width, wrapped height, centered in the container.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mAdContainer.addView(innerAdView, lp);
                }
                // The cast assumes the owner controller is an AbstractAdController, for its ecpm.
                AmberAdLog.i(String.format("%s==>step:%d,platform:%s,ecpm:%f", TAG, adController.getAdStep(), adController.getAdPlatformName(), ((AbstractAdController) adController).getEcpm()));
                // Frees the ad being replaced; on the first high-priority success mLastAd is still
                // null.
                AdResourceRecycleManager.getInstance().destroy(mLastAd, AdResourceRecycleManager.MODE_WITH_MANAGER);
                mLastAd = ad;
            } else {
                // A success the matcher does not rate high priority is discarded immediately.
                AdResourceRecycleManager.getInstance().destroy(ad, AdResourceRecycleManager.MODE_WITH_MANAGER);
            }
            // Set on every success path, so after any success the all-failed report can no longer
            // be sent.
            hasResponseCallback = true;
        } finally {
            mReentrantLock.unlock();
        }
    }

    /**
     * Forwards request notices to the outer listener under the same lock, keeping them ordered
     * against load results.
     */
    @Override
    public void onAdRequest(@NonNull IAd ad) {
        mReentrantLock.lock();
        try {
            mLoadListener.onAdRequest(ad);
        } finally {
            mReentrantLock.unlock();
        }
    }

    /**
     * Replaces the default matcher; one set after results begin arriving will not have received
     * the earlier notifications.
     */
    @Override
    public void setAdMatcher(@NonNull IAdMatcher adMatcher) {
        this.mAdMatcher = adMatcher;
    }

    /**
     * Owner controller given to each delegate so it carries a config; its loadAd does nothing.
     */
    public static class DelegateAdController extends AbstractAdController {
        public DelegateAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig) {
            super(context, adConfig);
        }

        @Override
        public void loadAd() {
            //Do nothing
        }
    }

    /**
     * Native wrapper handed out as the load result. Its own config has step UNKNOWN_STEP, platform
     * id 0 and empty sdk ids. The overridden getters report the wrapped ad's values once
     * setNativeAd has run and fall back to those defaults before.
     */
    public static class NativeAdDelegate extends AmberNativeAdImpl {

        @NonNull
        public ParallelReplaceLoadListenerImpl mParallelReplaceLoadListenerImpl;
        @NonNull
        public INativeAd mNativeAd;

        public NativeAdDelegate(@NonNull BaseAdManager manager, @NonNull ControllerData controllerData, @NonNull ParallelReplaceLoadListenerImpl loadListenerImpl) {
            super(manager.getContext(),
                    new DelegateAdController(manager.getContext(),
                            NativeAdConfig.newBuilder()
                                    .configId(controllerData.getConfigId())
                                    .adStep(UNKNOWN_STEP)
                                    .adLoadMethod(controllerData.getLoadMethod())
                                    .adTypeId(1)
                                    .adPlatformId(0)
                                    .amberAppId(manager.getAmberAppId())
                                    .amberPlacementId(manager.getAmberPlacementId())
                                    .sdkAppId("")
                                    .sdkPlacementId("")
                                    .build()));
            this.mParallelReplaceLoadListenerImpl = loadListenerImpl;
        }

        /**
         * The parallel controllers do the loading, so the delegate's own init and load do nothing.
         */
        @Override
        public void initAd() {

        }

        @Override
        public void loadAd() {

        }

        @Nullable
        @Override
        public View getAdView(@Nullable ViewGroup viewGroup) {
            // Ignores the passed ViewGroup and returns the adapter's shared container.
            return mParallelReplaceLoadListenerImpl.getAdView();
        }

        /**
         * Destroys the wrapped ad, if any, before reporting the delegate's own destruction.
         */
        @Override
        public void destroyAd() {
            if (mNativeAd != null) {
                mNativeAd.destroy();
            }
            notifyAdDestroy();
        }

        /**
         * Binding and rendering hooks do nothing; onAdLoadSuccess places the inner ad's view in
         * the shared container instead.
         */
        @Override
        public void prepare(@Nullable View clickView) {
        }

        @Override
        public void prepare(@Nullable View view, @Nullable List<View> list) {
        }

        @Override
        public AmberNativeViewHolder renderAdView(@Nullable View view) {
            return null;
        }

        @Nullable
        @Override
        public View createAdView(@Nullable ViewGroup viewGroup) {
            return null;
        }

        @Override
        public int getAdPlatformId() {
            return mNativeAd == null ? 0 : mNativeAd.getAdPlatformId();
        }

        @Override
        public int getAdStep() {
            return mNativeAd == null ? UNKNOWN_STEP : mNativeAd.getAdStep();
        }

        @Override
        public void setViewBinder(AmberViewBinder viewBinder) {

        }

        @NonNull
        @Override
        public String getSdkAppId() {
            return mNativeAd == null ? "" : mNativeAd.getSdkAppId();
        }

        @NonNull
        @Override
        public String getSdkPlacementId() {
            return mNativeAd == null ? "" : mNativeAd.getSdkPlacementId();
        }

        /**
         * Called under the adapter lock on each high-priority success. Casts to INativeAd and
         * takes over the inner ad's unique id. For BaseNativeAd instances it also copies title,
         * description, image urls, call to action, jump link and referrer, so reading them from
         * the delegate gives the current ad's content.
         */
        public void setNativeAd(IViewAd ad) {
            this.mNativeAd = (INativeAd) ad;
            if (mNativeAd != null) {
                mUniqueId = mNativeAd.getUniqueId();
            }
            if (ad instanceof BaseNativeAd) {
                setTitle(((AmberNativeAdImpl) mNativeAd).getTitle());
                setDescription(((AmberNativeAdImpl) mNativeAd).getDescription());
                setMainImageUrl(((AmberNativeAdImpl) mNativeAd).getMainImageUrl());
                setIconImageUrl(((AmberNativeAdImpl) mNativeAd).getIconImageUrl());
                setAdChoiceUrl(((AmberNativeAdImpl) mNativeAd).getAdChoiceUrl());
                setCallToAction(((AmberNativeAdImpl) mNativeAd).getCallToAction());
                setJumpLink(((AmberNativeAdImpl) mNativeAd).getJumpLink());
                setReferrer(((AmberNativeAdImpl) mNativeAd).getReferrer());
            }
        }
    }

    /**
     * Banner counterpart of NativeAdDelegate: the same config defaults plus the manager's banner
     * size, and the same getter fallbacks until setBannerAd runs.
     */
    public static class BannerAdDelegate extends AmberBannerAdImpl {
        @NonNull
        public ParallelReplaceLoadListenerImpl mParallelReplaceLoadListenerImpl;
        @NonNull
        public IBannerAd mBannerAd;

        public BannerAdDelegate(@NonNull BaseAdManager manager, @NonNull ControllerData controllerData, @NonNull ParallelReplaceLoadListenerImpl loadListenerImpl) {
            super(manager.getContext(),
                    new DelegateAdController(manager.getContext(),
                            BannerAdConfig.newBuilder()
                                    .configId(controllerData.getConfigId())
                                    .adStep(UNKNOWN_STEP)
                                    .adLoadMethod(controllerData.getLoadMethod())
                                    .adTypeId(2)
                                    .adPlatformId(0)
                                    .amberAppId(manager.getAmberAppId())
                                    .amberPlacementId(manager.getAmberPlacementId())
                                    .sdkAppId("")
                                    .sdkPlacementId("")
                                    .bannerSize(manager.getBannerSize())
                                    .build()));
            this.mParallelReplaceLoadListenerImpl = loadListenerImpl;
        }

        @Override
        public void initAd() {

        }

        @Override
        public void loadAd() {

        }

        /**
         * Ignores the passed ViewGroup and returns the adapter's shared container.
         */
        @Override
        public View getAdView(@Nullable ViewGroup viewGroup) {
            return mParallelReplaceLoadListenerImpl.getAdView();
        }

        /**
         * Same order as the native delegate: the inner ad first, then the delegate's own destroy
         * notice.
         */
        @Override
        public void destroyAd() {
            if (mBannerAd != null) {
                mBannerAd.destroy();
            }
            notifyAdDestroy();
        }


        @Override
        public int getAdPlatformId() {
            return mBannerAd == null ? 0 : mBannerAd.getAdPlatformId();
        }

        @Override
        public int getAdStep() {
            return mBannerAd == null ? UNKNOWN_STEP : mBannerAd.getAdStep();
        }

        @NonNull
        @Override
        public String getSdkAppId() {
            return mBannerAd == null ? "" : mBannerAd.getSdkAppId();
        }

        @NonNull
        @Override
        public String getSdkPlacementId() {
            return mBannerAd == null ? "" : mBannerAd.getSdkPlacementId();
        }

        /**
         * Unlike setNativeAd, copies only the unique id; the argument must be an IBannerAd for the
         * cast.
         */
        public void setBannerAd(IViewAd ad) {
            this.mBannerAd = (IBannerAd) ad;
            if (mBannerAd != null) {
                mUniqueId = mBannerAd.getUniqueId();
            }
        }

    }


    /**
     * Multi-format wrapper that reports itself as a combined ad rather than native, banner or
     * interstitial. Its typed getters forward only to the matching kind of wrapped ad.
     */
    public static class MultiAdDelegate extends AmberMultiNativeAd {

        @NonNull
        public ParallelReplaceLoadListenerImpl mParallelReplaceLoadListenerImpl;
        @NonNull
        public AmberMultiNativeAd mMultiAd;

        public MultiAdDelegate(@NonNull BaseAdManager manager, @NonNull ControllerData controllerData,
                        @NonNull ParallelReplaceLoadListenerImpl loadListenerImpl) {
            super(manager.getContext(),
                    new DelegateAdController(manager.getContext(),
                            MultiAdConfig.newBuilder()
                                    .configId(controllerData.getConfigId())
                                    .adStep(UNKNOWN_STEP)
                                    .adLoadMethod(controllerData.getLoadMethod())
                                    .adTypeId(5)
                                    .adPlatformId(0)
                                    .amberAppId(manager.getAmberAppId())
                                    .amberPlacementId(manager.getAmberPlacementId())
                                    .sdkAppId("")
                                    .sdkPlacementId("")
                                    .bannerSize(manager.getBannerSize())
                                    .build()));
            this.mParallelReplaceLoadListenerImpl = loadListenerImpl;
        }

        @Nullable
        @Override
        public View getAdView(@Nullable ViewGroup viewGroup) {
            return mParallelReplaceLoadListenerImpl.getAdView();
        }

        @Override
        public void destroyAd() {
            if (mMultiAd != null) {
                mMultiAd.destroy();
            }
            notifyAdDestroy();
        }

        @Override
        public int getAdPlatformId() {
            return mMultiAd == null ? 0 : mMultiAd.getAdPlatformId();
        }

        @Override
        public String getAdPlatformName() {
            // Before an ad is set, reports the platform name for id 0, consistent with
            // getAdPlatformId.
            return mMultiAd == null ? AdPlatformNameGetter.getPlatformName(0) : mMultiAd.getAdPlatformName();
        }

        @Override
        public int getAdStep() {
            return mMultiAd == null ? UNKNOWN_STEP : mMultiAd.getAdStep();
        }

        @NonNull
        @Override
        public String getSdkAppId() {
            return mMultiAd == null ? "" : mMultiAd.getSdkAppId();
        }

        @NonNull
        @Override
        public String getSdkPlacementId() {
            return mMultiAd == null ? "" : mMultiAd.getSdkPlacementId();
        }

        /**
         * Empty until setMultiAd supplies a non-null ad.
         */
        @Override
        public boolean isEmpty() {
            return mMultiAd == null;
        }

        /**
         * Fixed answers: the delegate is a combined ad whatever it wraps, while the typed getters
         * below consult the wrapped ad's own flags.
         */
        @Override
        public boolean isNative() {
            return false;
        }

        @Override
        public boolean isBanner() {
            return false;
        }

        @Override
        public boolean isInterstitial() {
            return false;
        }

        @Override
        public boolean isCombine() {
            return true;
        }

        @Override
        public @Nullable IAd getInnerAd() {
            return mMultiAd != null ? mMultiAd.getInnerAd() : null;
        }

        /**
         * Returns the wrapped interstitial only when the wrapped ad says it is one, otherwise
         * null; the banner and native getters below follow the same rule.
         */
        @Nullable
        @Override
        public AmberInterstitialAd getAmberInterstitialAd() {
            return (mMultiAd == null ?
                    null : (mMultiAd.isInterstitial() ? mMultiAd.getAmberInterstitialAd() : null));
        }

        @Nullable
        @Override
        public AmberBannerAd getAmberBannerAd() {
            return (mMultiAd == null ?
                    null : (mMultiAd.isBanner() ? mMultiAd.getAmberBannerAd() : null));
        }

        @Nullable
        @Override
        public AmberNativeAd getAmberNativeAd() {
            return (mMultiAd == null ?
                    null : (mMultiAd.isNative() ? mMultiAd.getAmberNativeAd() : null));
        }

        /**
         * Also pushes the wrapped ad's inner ad into the superclass, so the superclass's inner ad
         * matches what getInnerAd forwards.
         */
        public void setMultiAd(IViewAd ad) {
            this.mMultiAd = (AmberMultiNativeAd) ad;
            if (mMultiAd != null) {
                super.setInnerAd(mMultiAd.getInnerAd());
                mUniqueId = mMultiAd.getUniqueId();
            }
        }
    }

}
