/*
 * Immutable cursor over an interceptor list: proceed hands the current interceptor a new chain
 * that starts one position further on. The list is shared by every chain built from it.
 */
package androidx.arch.router.service;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Collections;
import java.util.List;

/**
 * The interceptors from index on; proceeding past the last one gives null.
 */
public class Chain {

    /**
     * Has no interceptors, so proceed on it always returns null.
     */
    public static final Chain SINGLE = new Chain(Collections.<RouterInterceptor>emptyList(), 0);

    private final List<RouterInterceptor> mInterceptors;
    private final int mIndex;

    public Chain(List<RouterInterceptor> interceptors, int index) {
        mInterceptors = interceptors;
        mIndex = index;
    }

    public Channel proceed(Address address, Bundle extra,
                           ActivityResultCallback<ActivityResult> callback, int requestCode) {
        if (mIndex >= mInterceptors.size()) {
            return null;
        }
        // With two interceptors, index 0 calls the first with a chain at index 1. If that one
        // proceeds, the second gets a chain at index 2, whose proceed returns null.
        return mInterceptors.get(mIndex)
                .intercept(new Chain(mInterceptors, mIndex + 1), address, extra, callback, requestCode);
    }
}
