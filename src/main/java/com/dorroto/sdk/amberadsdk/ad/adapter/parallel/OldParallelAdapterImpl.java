/*
 * Runs the interruptible strategy with a deadline. After the configured maximum load time, a
 * main-thread task either delivers the best ad at once or arms delivery of the next success.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManager;
import com.dorroto.sdk.amberadsdk.data.ControllerData;

import java.util.List;

/**
 * 旧版本的并发调用策略
 */
public class OldParallelAdapterImpl extends ParallelInterruptibleAdapterImpl {

    public OldParallelAdapterImpl(@NonNull BaseAdManager adManager,
                                  @NonNull AdLifecycleListenerContract.LoadListener loadListener,
                                  @NonNull AdLifecycleListenerContract.InteractionListener interactionListener,
                                  @NonNull ControllerData controlData,
                                  @NonNull List<IAdController> controllers) {
        super(adManager, loadListener, interactionListener, controlData, controllers);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The task takes the shared lock so it cannot interleave with child callbacks. It still
        // fires after a result has gone out, and returnAdImmediately then returns without a second
        // callback.
        mainHandler.postDelayed(() -> {
            mReentrantLock.lock();
            try {
                // Delivery is deferred only when all three hold: the kept ad's step plus one
                // equals the controller count, its platform id is 50010, and failures plus one
                // differ from the count. For example, with 3 controllers, step 2 and 1 failure,
                // 1+1 is not 3, so the next success is delivered.
                if (mLastAdImpl != null
                        && mLastAdImpl.getAdStep() + 1 == mAdCount
                        && mLastAdImpl.getAdPlatformId() == 50010
                        && mFailureTimes + 1 != mAdCount ) {
                    // 超时后不立即返回，下一次加载成功时再返回
                    isReturnAdImmediately = true;
                } else {
                    returnAdImmediately();
                }
            } finally {
                mReentrantLock.unlock();
            }
        }, controlData.getLoadMaxTime());
    }
}
