/*
 * Runs one ad placement request from its config to a running load strategy. requestAd checks the
 * destroyed flag, SDK init and two blocking rules, then loads the placement config asynchronously.
 * On success, load rewrites the config's load method and processAdChain filters the ad list. It
 * then builds one controller per remaining entry through the subclass's createAdController and
 * hands them to AdRequester, which picks a serial, head-tail, parallel or short/long strategy.
 * Failures before a strategy starts reach the outer listener as a request-start failure plus a
 * load failure, and destroy passes every recorded unique id to the resource recycle manager once.
 */
package com.dorroto.sdk.amberadsdk.ad.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.IAdBlockPlugin;
import com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.CSLongAdLoadStrategy;
import com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.CSShortAdLoadStrategy;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core.ParallelLoadStrategyImpl;
import com.dorroto.sdk.amberadsdk.ad.adapter.serial.SerialHeadTailLoadStrategyImpl;
import com.dorroto.sdk.amberadsdk.ad.adapter.serial.SerialLoadStrategyImpl;
import com.dorroto.sdk.amberadsdk.ad.config.SimpleAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.delegate.core.Action;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.ad.strategy.IAdLoadStrategy;
import com.dorroto.sdk.amberadsdk.bidding.BiddingSupport;
import com.dorroto.sdk.amberadsdk.business.AdResourceRecycleManager;
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.config.AdLoadMethodHelper;
import com.dorroto.sdk.amberadsdk.config.limit.AdLimitConfigManager;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.core.InLoadListener;
import com.dorroto.sdk.amberadsdk.listener.core.OutAdLifecycleListener;
import com.dorroto.sdk.amberadsdk.listener.core.StrictAdLifecycleListener;
import com.dorroto.sdk.amberadsdk.manager.IAdManager;
import com.dorroto.sdk.amberadsdk.utils.AmberAdBlocker;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.utils.Predicate;
import com.dorroto.sdk.amberadsdk.utils.Utils;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Base class of ad managers ({@link IAdManager}).
 * <ul>
 * <li>{@link #createAdController} creates the controller for each ad source</li>
 * <li>{@link #requestAd} checks the request conditions and loads the ad config</li>
 * <li>{@link #load} normalizes the load method and runs the ad chain</li>
 * </ul>
 */

public abstract class BaseAdManager extends AbstractAdManger {

    /**
     * Shared per-manager settings; AdRequester may switch its reuse flag on before a strategy is
     * built, and getMutableConf returns this same instance.
     */
    @NonNull
    public final IAdManager.MutableConf mMutableConf = new IAdManager.MutableConf();
    /**
     * Set once in the constructor as the ad type name plus a generated id; generateUniqueId
     * appends a timestamp to it.
     */
    public String mUniqueIdPrefix;
    /**
     * Every id handed out by generateUniqueId is appended here and never removed, so destroy can
     * recycle the resources of all past requests.
     */
    public final List<String> mUniqueIds = new ArrayList<>();
    /**
     * Set only by destroy; once true, requestAd fails at once with "Ad destroyed".
     */
    public boolean isDestroyed;

    /**
     * Picks the load strategy for a request and runs it.
     */
    public static class AdRequester {
        /**
         * Chosen in the constructor from the config's load method and already bound to the
         * listener before requestAd can run.
         */
        @NonNull
        public final IAdLoadStrategy strategy;

        /**
         * Builds the strategy eagerly, so constructing an AdRequester can change the manager's
         * reuse flag, its isCloudSmith flag and the entity's load method even if requestAd is
         * never called.
         */
        public AdRequester(@NonNull BaseAdManager manager,
                    @NonNull AdLifecycleListenerContract.AdLifecycleListener listener,
                    @NonNull ControllerData dispatchAdvertEntity,
                    @NonNull List<IAdController> controllers) {
            // Only for ad type 3: if any controller's SDK placement id equals this fixed string
            // (case ignored), ad reuse is switched on; one match is enough, hence the break.
            if (manager.getAdTypeId() == 3) {
                for (int i = 0; i < controllers.size(); i++) {
                    if ("ca-app-pub-0000000000000000/0000000000".equalsIgnoreCase(controllers.get(i).getSdkPlacementId())) {
                        manager.getMutableConf().setReuseAd(true);
                        break;
                    }
                }
            }


            // The load method was already rewritten by load through AdLoadMethodHelper.transform,
            // so these branches see the transformed value.
            int loadMethod = dispatchAdvertEntity.getLoadMethod();
            if (loadMethod == 1) {
                strategy = new SerialLoadStrategyImpl(manager, listener, listener, dispatchAdvertEntity, controllers);
            } else if (loadMethod == 5) {
                strategy = new SerialHeadTailLoadStrategyImpl(manager, listener, listener, dispatchAdvertEntity, controllers);
            } else if (AdLoadMethodHelper.isBelongToCloudSmith(loadMethod)) {
                // The entity's method is overwritten to 8 for ad type 3 and to 6 otherwise, while
                // the local loadMethod keeps the incoming value for the choice below.
                boolean isAlikeAdSource = manager.mAdTypeId == 3;
                dispatchAdvertEntity.setLoadMethod(String.valueOf(isAlikeAdSource ? 8 : 6));
                // Counts controllers on platform 50002 and notes whether any is on 50001; other
                // platforms affect neither value.
                int bidNum = 0;
                boolean hasFacebook = false;
                for (IAdController controller : controllers) {
                    //ECPM来源
                    if (controller.getAdPlatformId() == 50002) {
                        bidNum++;
                        //Facebook来源
                    } else if (controller.getAdPlatformId() == 50001) {
                        hasFacebook = true;
                    }
                }
                // Short and long strategies are used only for ad type 3 with at least four 50002
                // controllers; for example, three of them fall through to the parallel strategy.
                boolean filterOutAlikeAb = isAlikeAdSource && bidNum > 3;
                if (filterOutAlikeAb) {
                    // Nothing in this class clears this flag, so it stays true for later requests
                    // of the same manager.
                    manager.isCloudSmith = true;
                    // Without a Facebook source the method is forced to 9, so only the short
                    // strategy can follow; with Facebook the original value is kept and the long
                    // strategy is used only when it was 10.
                    loadMethod = hasFacebook
                            ? loadMethod
                            : 9;
                    // Both branches pass only the first controller's unique id instead of the
                    // list; all controllers of one chain share that id.
                    if (loadMethod == 10) {
                        strategy = new CSLongAdLoadStrategy(manager, listener, listener, dispatchAdvertEntity, controllers.get(0).getUniqueId());
                    } else {
                        strategy = new CSShortAdLoadStrategy(manager, listener, listener, dispatchAdvertEntity, controllers.get(0).getUniqueId());
                    }
                } else {
                    // Load-method groups that fail the type/count check still load in parallel,
                    // but with the entity's method already rewritten above.
                    strategy = new ParallelLoadStrategyImpl(manager, listener, listener, dispatchAdvertEntity, controllers);
                }
            } else {
                // Every load method not matched above, including unknown values, falls back to
                // parallel loading.
                strategy = new ParallelLoadStrategyImpl(manager, listener, listener, dispatchAdvertEntity, controllers);
            }
            // The listener is bound before afterCreateAdLoadStrategy, so a subclass hook receives
            // a strategy that already reports events.
            strategy.bindAdLifecycleListener();
            manager.afterCreateAdLoadStrategy(strategy);
        }

        /**
         * Delegates to the strategy; calling it more than once is governed entirely by that
         * strategy.
         */
        public void requestAd() {
            strategy.requestAd();
        }
    }

    /**
     * Wraps the upstream callback of {@link IAdLoadStrategy} in a {@link StrictAdLifecycleListener}.
     */
    @NonNull
    public static AdLifecycleListenerContract.LoadListener createHookInListener(@NonNull AdLifecycleListenerContract.LoadListener listener) {
        // The inner listener is adapted first and then wrapped with Action.IN, so the strict
        // wrapper sees callbacks flowing into the strategy.
        return new StrictAdLifecycleListener(new InLoadListener(listener), Action.IN);
    }

    /**
     * Wraps the downstream callback of the ad manager in a {@link StrictAdLifecycleListener}.
     *
     * @param listener 常规回调{@link IAdListener}
     */
    @NonNull
    public static AdLifecycleListenerContract.AdLifecycleListener createHookOutListener(@NonNull IAdListener listener) {
        // Same wrapping as createHookInListener but tagged Action.OUT, used for callbacks leaving
        // the manager toward the caller.
        return new StrictAdLifecycleListener(new OutAdLifecycleListener(listener), Action.OUT);
    }

    /**
     * The caller's listener is never stored directly; the superclass receives the strict wrapper
     * built by createHookOutListener.
     */
    public BaseAdManager(@NonNull Context context,
                         int adType,
                         @NonNull String amberAppId,
                         @NonNull String amberPlacementId,
                         @NonNull IAdListener listener) {
        // The wrapper is created as an argument because nothing may run before the super call.
        super(context, adType, amberAppId, amberPlacementId, createHookOutListener(listener));

        // Links the wrapper back to this manager once the superclass has stored it; the check
        // keeps this step harmless if the field holds a different type.
        if (mOuterAdListener instanceof StrictAdLifecycleListener) {
            ((StrictAdLifecycleListener) mOuterAdListener).attachAdManager(this);
        }

        // Example: type name "banner" gives a prefix such as banner_<id>, and each request id then
        // becomes banner_<id>_<millis>.
        mUniqueIdPrefix = AdTypeNameGetter.getTypeName(adType) + "_" + Utils.generateUniqueId();
    }

    /**
     * Called after the load strategy has been created.
     */
    public void afterCreateAdLoadStrategy(IAdLoadStrategy strategy) {
        // do nothing
    }

    /**
     * Reports the flag that AdRequester sets for the short/long strategy branch.
     */
    @Override
    public boolean isCloudSmith() {
        return isCloudSmith;
    }

    public boolean isCloudSmith;

    /**
     * Lets callers check the flag that destroy sets.
     */
    public boolean isDestroy() {
        return isDestroyed;
    }

    /**
     * Idempotent: the first call marks the manager destroyed and recycles every recorded id; later
     * calls return at once.
     */
    @Override
    public void destroy() {
        // Stops a second call from asking the recycle manager to destroy the same ids again.
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        AdResourceRecycleManager.getInstance().destroyAll(mUniqueIds);
    }

    /**
     * This method is called before the ads list is executed.
     *
     * @param adDataList 开始执行的广告列表
     */
    public void onAdChainBeginRun(@NonNull List<AdData> adDataList) {
        // DO NOTHING
    }

    /**
     * 创建执行对应广告来源请求的控制器。
     *
     * @param context         context
     * @param controllerIndex 该控制器在已创建的{@link IAdController}列表中的序号
     * @param amberAppId      广告位所属app标识ID
     * @param advertEntity    广告调度实体
     * @param adDataSource    支撑广告实体的数据-按广告来源
     * @return {@link IAdController}的实现。 Return to empty and the corresponding controller will be discarded
     * @throws AdException not support Exception
     */
    @Nullable
    public abstract IAdController createAdController(
            @NonNull Context context,
            int controllerIndex,
            @NonNull String amberAppId,
            @NonNull ControllerData advertEntity,
            @NonNull AdData adDataSource)
            throws AdException;

    /**
     * Builds the controller chain for the given ad list.
     */
    @NonNull
    private List<IAdController> createRequestAdChain(@NonNull List<AdData> adChain,
                                                     @NonNull ControllerData dispatchAdvertEntity) {
        // Runs after removeDisabledPlatform, so the logged chain is the filtered list.
        AmberAdLog.i("广告请求链的最终配置：" + adChain.toString());
        // controller list
        List<IAdController> list = new ArrayList<>();
        // An empty chain skips onAdChainBeginRun and id generation, and yields an empty list that
        // loadAd reports as controller_data_is_empty.
        if (adChain.size() > 0) {
            onAdChainBeginRun(adChain);
            // Counts only bidding controllers, so each gets the factor for its rank among bidding
            // entries rather than its chain position.
            int biddingIndex = 0;
            // One id per request, shared by every controller in it and recorded for recycling on
            // destroy.
            String uniqueId = generateUniqueId();
            for (int index = 0; index < adChain.size(); index++) {
                AdData adData = adChain.get(index);
                if (adData == null) {
                    continue;
                }
                // Null entries, AdException and a null return all drop the entry without stopping
                // the rest of the chain.
                IAdController controller = null;
                try {
                    // The index passed is list.size(), not the chain index, so dropped entries
                    // leave no gaps: with chain [A, B] and A returning null, B gets index 0.
                    controller = createAdController(mContext,
                            list.size(),
                            mAmberAppId,
                            dispatchAdvertEntity,
                            adData);
                } catch (AdException ignore) {
                }
                if (controller == null) {
                    continue;
                }
                // Controllers that are not AbstractAdController are kept but get no manager,
                // sibling list, unique id or bidding factor.
                if (controller instanceof AbstractAdController) {
                    AbstractAdController baseController = (AbstractAdController) controller;
                    baseController.attachAdManager(this);
                    // Passes the same list object that later controllers are added to and that the
                    // returned unmodifiable view wraps.
                    baseController.attachControllers(list);
                    baseController.setUniqueId(uniqueId);

                    // bidding controllers get an ECPM factor by their bidding order
                    if (adData.getPlatform() == 50002
                            && BiddingSupport.getInstance().isBiddingLoadMethod(dispatchAdvertEntity.getLoadMethod())) {
                        // Example: with two 50002 entries under a bidding load method, the first
                        // gets the factor for index 0 and the second for index 1.
                        baseController.setFactor(AbsAdOptions.getBiddingEcpmFactor(mAdOptions, biddingIndex));
                        biddingIndex++;
                    }
                }
                list.add(controller);
            }
        } else {
            AmberAdLog.v("inflateSpaceView 广告链为空 不Inflate占位");
        }
        // Callers get a read-only view, so they cannot add or remove controllers.
        return Collections.unmodifiableList(list);
    }

    @Override
    @NonNull
    public IAdManager.MutableConf getMutableConf() {
        return mMutableConf;
    }

    /**
     * Generates a unique id and records it so its resources are recycled on destroy.
     *
     * @return unique id string
     */
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public String generateUniqueId() {
        // Two calls within the same millisecond give equal ids; both are still appended to
        // mUniqueIds.
        String uniqueId = mUniqueIdPrefix + "_" + System.currentTimeMillis();
        mUniqueIds.add(uniqueId);
        return uniqueId;
    }

    @Override
    public void requestAd() {
        // Checks run in this order, and each failure goes through onAdRequestStartFailure with its
        // own message before any config is loaded.
        if (isDestroyed) {
            onAdRequestStartFailure("Ad destroyed");
            return;
        }
        //Ad SDK未初始化
        if (!((AmberAdSdkImpl) AmberAdSdk.getInstance()).hasInit()) {
            onAdRequestStartFailure("Ad not init");
            return;
        }
        if (AmberAdBlocker.hasPayForBlockerAd(mContext)) {
            onAdRequestStartFailure("Ad pay_for_blocker");
            return;
        }
        IAdBlockPlugin adBlockPlugin = ((AmberAdSdkImpl) AmberAdSdk.getInstance()).getAdBlockPlugin();
        // The plugin is optional; with no plugin installed this check is skipped.
        if (adBlockPlugin != null
                && adBlockPlugin.isAdBlocked(mAdTypeId, mAmberAppId, mAmberPlacementId)) {
            onAdRequestStartFailure("Ad block_plugin");
            return;
        }
        //广告位配置
        AdConfigManager.getInstance().loadAdConfig(this.mAmberAppId, this.mAmberPlacementId,
                new AdConfigManager.AdConfigLoadListener() {
                    @Override
                    public void onSuccess(@NonNull ControllerData dispatchAdvert) {
                        AmberAdLog.i(String.format("%s ==> AdTypeId:%d,AmberAppId:%s,AmberPlacementId:%s",
                                "广告配置获取成功", mAdTypeId, mAmberAppId, mAmberPlacementId));
                        AmberAdLog.i("======================================================");
                        // The destroyed flag is not checked again here, so a config that arrives
                        // after destroy still starts a load.
                        load(dispatchAdvert);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The failure message from the config manager is dropped and replaced with
                        // a fixed reason.
                        onAdRequestStartFailure("controller_data_is_null");
                    }
                }
        );

    }

    /**
     * Sent only after at least one controller exists, carrying the config id and the already
     * rewritten load method.
     */
    private void onAdRequestStartSuccess(@NonNull ControllerData advertEntity) {
        mOuterAdListener.onAdRequestStartSuccess(mAdOptions, SimpleAdConfig.newBuilder()
                .adTypeId(mAdTypeId)
                .amberAppId(mAmberAppId)
                .amberPlacementId(mAmberPlacementId)
                .configId(advertEntity.getConfigId())
                .adLoadMethod(advertEntity.getLoadMethod())
                .build());
    }

    /**
     * The start-failure event reports load method -1 and no config id, and the listener then also
     * gets a load failure with no controller and an AdError built from msg.
     */
    private void onAdRequestStartFailure(@NonNull String msg) {
        mOuterAdListener.onAdRequestStartFailure(mAdOptions, SimpleAdConfig.newBuilder()
                .adTypeId(mAdTypeId)
                .amberAppId(mAmberAppId)
                .amberPlacementId(mAmberPlacementId)
                .adLoadMethod(-1)
                .build());
        AdLifecycleListenerContract.LoadListener listener = mOuterAdListener;
        if (listener != null) {
            listener.onAdLoadFailure(null, AdError.create(msg));
        }
        AmberAdLog.w("onAdRequestStartFailure " + msg);
    }

    /**
     * Normalizes the load method of the config, then processes the ad chain.
     */
    private void load(@NonNull ControllerData dispatchAdvertEntity) {
        // The transform depends on the ad type and is stored back as a string, so the strategy and
        // later logs see the transformed method.
        dispatchAdvertEntity.setLoadMethod(String.valueOf(
                AdLoadMethodHelper.transform(mAdTypeId, dispatchAdvertEntity.getLoadMethod())));
        processAdChain(dispatchAdvertEntity);
    }

    @Override
    public void withAdOptions(@Nullable AbsAdOptions adOptions) {
        // Stored for later requests; the bidding factor lookup and the start success and failure
        // events read it, and it may be null.
        this.mAdOptions = adOptions;
    }

    /**
     * Filters the ad list, builds the controllers and starts loading.
     *
     * @param dispatchAdvertEntity 广告调度实体
     */
    private void processAdChain(@NonNull ControllerData dispatchAdvertEntity) {
        AmberAdLog.i(String.format("AdTypeId:%d,LoadMethod:%d,AmberAppId:%s,AmberPlacementId:%s==>%s",
                mAdTypeId, dispatchAdvertEntity.getLoadMethod(), mAmberAppId, mAmberPlacementId,
                dispatchAdvertEntity.getAdList() == null ? "NULL" : dispatchAdvertEntity.getAdList().toString()));
        AmberAdLog.i("======================================================");
        //remove ad platform
        List<AdData> platformRemovedList = removeDisabledPlatform(dispatchAdvertEntity.getAdList());
        //创建控制器
        List<IAdController> controllerList = createRequestAdChain(platformRemovedList, dispatchAdvertEntity);
        // The filtered list replaces the entity's list after the controllers are built, so the
        // strategy sees the same entries the controllers were made from.
        dispatchAdvertEntity.setAdList(platformRemovedList);
        //执行广告加载
        loadAd(controllerList, dispatchAdvertEntity);
    }

    /**
     * Starts the request with the load strategy, or reports a failure when no controller was created.
     */
    private void loadAd(@NonNull List<IAdController> controllerList,
                        @NonNull ControllerData dispatchAdvertEntity) {
        // An empty filtered chain or one where every createAdController call failed both end here.
        if (controllerList.size() == 0) {
            onAdRequestStartFailure("controller_data_is_empty");
            return;
        }
        // Success is reported before the strategy is constructed, so listeners learn of the start
        // even if building the strategy throws.
        onAdRequestStartSuccess(dispatchAdvertEntity);
        AdRequester adRequester = new AdRequester(this, mOuterAdListener, dispatchAdvertEntity, controllerList);
        adRequester.requestAd();
    }

    /**
     * Returns a new list of kept entries; a null or empty input gives an empty list.
     */
    @NonNull
    private List<AdData> removeDisabledPlatform(List<AdData> adList) {
        List<AdData> result = new ArrayList<>();
        if (adList == null || adList.size() == 0) {
            return result;
        }
        for (Iterator<AdData> iterator = adList.iterator(); iterator.hasNext(); ) {
            AdData dataItem = iterator.next();
            // Filters run in order (privacy, device, disabled list, limit) and the first that
            // matches skips the entry, logging only that reason.
            int platform = dataItem.getPlatform();
            //privacy
            if (!AmberAdSdk.getInstance().isTestAd()
                    && !AdPrivacyChecker.isAgreeAuthorizeDataCollection(mContext)) {
                if (!Arrays.asList(
                        50002,
                        50001,
                        50010,
                        50017,
                        50021
                ).contains(platform)) {
                    AmberAdLog.w(String.format("【%s->Privacy】广告移除 %d 平台", AdTypeNameGetter.getTypeName(mAdTypeId).toUpperCase(), platform));
                    continue;
                }
            }
            // MoPub banner/interstitial/rewarded video is removed on devices where MoPub can't run
            if ((platform == 50003)
                    && AmberAdSdkImpl.getInnerInstance().isMoPubBadDevice()
                    && (mAdTypeId == 2 || mAdTypeId == 3 || mAdTypeId == 5)) {
                AmberAdLog.w(String.format("【%s->Disable】广告移除 MoPub 平台 (因为没有安装WebView)", AdTypeNameGetter.getTypeName(mAdTypeId).toUpperCase()));
                continue;
            }
            //去除禁用平台
            boolean isDisablePlatform = false;
            // A null or empty mDisablePlatforms array disables nothing.
            if (mDisablePlatforms != null && mDisablePlatforms.length > 0) {
                for (int disablePlatform : mDisablePlatforms) {
                    if (platform == disablePlatform) {
                        isDisablePlatform = true;
                        AmberAdLog.w(String.format("【%s->Disable】广告移除 %d 平台", AdTypeNameGetter.getTypeName(mAdTypeId).toUpperCase(), platform));
                        break;
                    }
                }
            }
            if (isDisablePlatform) {
                continue;
            }
            //去除达到调控上限的平台
            if (!AmberAdSdk.getInstance().isTestAd()
                    && AdLimitConfigManager.getInstance(mContext).isLimit(String.valueOf(platform))) {
                AmberAdLog.w(String.format("【%s->Limit】广告移除 %d 平台", AdTypeNameGetter.getTypeName(mAdTypeId).toUpperCase(), platform));
                continue;
            }
            result.add(dataItem);
        }
        return result;
    }

    /**
     * A null list gives false, null items are skipped and the first item the predicate accepts
     * returns true.
     */
    public boolean contains(@Nullable List<AdData> adChildMSStrategyList, @NonNull Predicate<AdData> predicate) {
        if (adChildMSStrategyList == null) {
            return false;
        }
        // Iterating over a copy keeps changes made to the caller's list during predicate calls
        // from affecting this loop.
        List<AdData> copiedData = new ArrayList<>(adChildMSStrategyList);
        for (AdData itemData : copiedData) {
            if (itemData == null) {
                continue;
            }
            if (predicate.apply(itemData)) {
                return true;
            }
        }
        return false;
    }

}
