/*
 * Stand-in for the maker's com.amber.lib ticker library, which can't be had: z(context, runnable)
 * calls runnable.e(context, count) on the main thread every period (at once first when runNow),
 * while repeat is set and e returns true.
 */
package com.amber.lib.ticker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TimeTickerManager {

    private static final TimeTickerManager sInstance = new TimeTickerManager();

    public static TimeTickerManager w() {
        return sInstance;
    }

    public void z(Context context, AbsTimeTickerRunnable runnable) {
        runnable.mHandler.postDelayed(runnable, runnable.mRunNow ? 0 : runnable.mPeriod);
    }

    public abstract static class AbsTimeTickerRunnable implements Runnable {

        final Context mContext;
        final String mTag;
        final boolean mRunNow;
        final boolean mRepeat;
        final long mPeriod;
        final Handler mHandler = new Handler(Looper.getMainLooper());
        private int mCount;

        public AbsTimeTickerRunnable(Context context, String tag, boolean runNow, boolean repeat, long period) {
            mContext = context;
            mTag = tag;
            mRunNow = runNow;
            mRepeat = repeat;
            mPeriod = period;
        }

        public abstract boolean e(Context context, int count);

        @Override
        public final void run() {
            if (e(mContext, ++mCount) && mRepeat) {
                mHandler.postDelayed(this, mPeriod);
            }
        }
    }
}
