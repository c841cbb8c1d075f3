/*
 * Runs several child ad loads at once and delivers one result to the load listener, stopping early
 * once the matcher is satisfied. Every callback takes one reentrant lock, so the state fields
 * change only under it, and hasResponseCallback lets at most one success or failure go out per
 * load. Each successful child is either kept as the current best ad or put into the cache,
 * depending on the matcher's priority verdict.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.DefaultAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.IAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.IAdMatcherSetter;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.CacheCore;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager;
import com.dorroto.sdk.amberadsdk.business.AdResourceRecycleManager;
import com.dorroto.sdk.amberadsdk.data.ControllerData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ParallelInterruptibleAdapterImpl extends AbsParallelAdapter implements IAdMatcherSetter {
    public static final String TAG = "BiddingAdMatcher";

    public final ReentrantLock mReentrantLock = new ReentrantLock();

    public boolean isDesiredAdReturn;
    /**
     * Best ad so far. It stays with this adapter until delivered, and when replaced it is cached
     * and released.
     */
    public IAd mLastAdImpl;
    /**
     * Once set, the next successful child is delivered at once, whatever the matcher says.
     */
    public boolean isReturnAdImmediately;
    public boolean hasResponseCallback = false;
    /**
     * Counts failed children; when it reaches mAdCount the whole load fails.
     */
    public int mFailureTimes = 0;
    public final List<String> mAdErrorMsgList = new ArrayList<>();
    public IAdMatcher mAdMatcher = new DefaultAdMatcher();


    public ParallelInterruptibleAdapterImpl(@NonNull BaseAdManager adManager,
                                            @NonNull AdLifecycleListenerContract.LoadListener loadListener,
                                            @NonNull AdLifecycleListenerContract.InteractionListener interactionListener,
                                            @NonNull ControllerData controlData,
                                            @NonNull List<IAdController> controllers) {
        super(adManager, loadListener, interactionListener, controlData, controllers);
    }

    @Override
    public boolean isDesiredAdReturn() {
        return isDesiredAdReturn;
    }

    /**
     * 进度：子进度加载失败回调，处理失败的广告
     */
    @Override
    public void onAdLoadFailure(@NonNull IAd ad, @NonNull AdError adError) {
        mReentrantLock.lock();
        try {
            if (hasResponseCallback) { // 当前并发逻辑已经回调了，无需处理
                return;
            }

            mAdMatcher.notifyAdLoadFailure(AbstractAd.getOwnerController(ad));

            mAdErrorMsgList.add(adError.getErrorMsg()); // 保存加载失败的错误信息

            mFailureTimes++;
            // When the last child fails, the stored error messages are joined with "#": three
            // failures "a", "b" and "c" give "a#b#c".
            if (mFailureTimes == mAdCount) { // 当加载失败的时候加载失败次数 == 广告个数，返回加载失败回调
                hasResponseCallback = true;
                mAdMatcher.notifyAdLoadComplete(null);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailure(ad, AdError.create(ad, TextUtils.join("#", mAdErrorMsgList)));
                }
            } else {
                // 已有加载成功的广告且匹配器满足条件时，直接返回该广告
                if (mLastAdImpl != null && mAdMatcher.match()) {
                    onAdLoadSuccessCallback(mLastAdImpl);
                }
            }

        } finally {
            mReentrantLock.unlock();
        }
    }

    /**
     * 进度：子进度加载成功回调
     */
    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {

        mReentrantLock.lock();

        try {
            if (hasResponseCallback) { // 当前并发逻辑已经回调了，需要缓存起来
                // Ads that arrive after delivery are cached for later use and released from this
                // manager.
                CacheCore.INSTANCE.cache(ad);
                AdResourceRecycleManager.getInstance().destroy(ad, AdResourceRecycleManager.MODE_WITH_MANAGER);
                return;
            }

            mAdMatcher.notifyAdLoadSuccess(AbstractAd.getOwnerController(ad));

            // A higher-priority ad displaces the kept one, and the previous kept ad goes to the
            // cache.
            if (mAdMatcher.isHighPriority()) {
                CacheCore.INSTANCE.cache(mLastAdImpl);
                AdResourceRecycleManager.getInstance().destroy(mLastAdImpl, AdResourceRecycleManager.MODE_WITH_MANAGER);

                mLastAdImpl = ad;
            } else {
                CacheCore.INSTANCE.cache(ad);
                AdResourceRecycleManager.getInstance().destroy(ad, AdResourceRecycleManager.MODE_WITH_MANAGER);
            }

            // This delivers the kept ad, which is not necessarily the one that just arrived.
            if (isReturnAdImmediately || mAdMatcher.match()) {
                onAdLoadSuccessCallback(mLastAdImpl);
            }
        } finally {
            mReentrantLock.unlock();
        }
    }

    /**
     * 进度：子进度请求广告回调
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

    @Override
    public void setAdMatcher(@NonNull IAdMatcher matcher) {
        mAdMatcher = matcher;
    }

    @Override
    public void returnAdImmediately() {
        mReentrantLock.lock();
        try {
            // The flag is set before the early return. If nothing is available now, the next
            // successful child is delivered at once.
            isReturnAdImmediately = true;
            if (hasResponseCallback) {
                return;
            }

            IAd lastAd = mLastAdImpl;
            // When there is no kept ad and ad reuse is enabled in the manager's config, a cached
            // ad is delivered instead.
            if (lastAd == null && mAdManager.getMutableConf().isReuseAd()) {
                lastAd = CacheCore.INSTANCE.get();
            }
            if (lastAd != null) {
                onAdLoadSuccessCallback(lastAd);
            }
        } finally {
            mReentrantLock.unlock();
        }
    }

    private void onAdLoadSuccessCallback(@NonNull IAd ad) {
        mReentrantLock.lock();
        // This is set before the try, so the load is marked as answered even if the matcher or
        // listener throws. The lock is reentrant, so callers that already hold it can call this
        // method.
        hasResponseCallback = true;
        try {
            isDesiredAdReturn = true;
            mAdMatcher.notifyAdLoadComplete(AbstractAd.getOwnerController(ad));
            if (mLoadListener != null) {
                mLoadListener.onAdLoadSuccess(ad);
            }
        } finally {
            mReentrantLock.unlock();
        }
    }
}
