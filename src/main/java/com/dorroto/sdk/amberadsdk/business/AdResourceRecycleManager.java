/*
 * A single shared instance holds a lock-guarded pending list. destroy either destroys the ad on
 * the spot or parks it in the list. destroyAll later removes every parked ad whose unique id is in
 * the given list and destroys it.
 */
package com.dorroto.sdk.amberadsdk.business;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Releases ads. Mode {@link #MODE_NOW} destroys at once; mode {@link #MODE_WITH_MANAGER} keeps the
 * ad alive (a runner-up may have just gone to the interstitial cache) until its manager is
 * destroyed and {@link #destroyAll} releases its unique ids.
 */
public class AdResourceRecycleManager {
    public static final int MODE_NOW = 0;
    public static final int MODE_WITH_MANAGER = 1;

    private static final AdResourceRecycleManager sInstance = new AdResourceRecycleManager();
    private final List<IAd> mPending = new ArrayList<>();

    public static AdResourceRecycleManager getInstance() {
        return sInstance;
    }

    /**
     * A null ad is ignored; any mode other than MODE_WITH_MANAGER, not just MODE_NOW, destroys the
     * ad immediately.
     */
    public void destroy(@Nullable IAd ad, int mode) {
        if (ad == null) {
            return;
        }
        if (mode == MODE_WITH_MANAGER) {
            synchronized (mPending) {
                // contains uses equals, so an ad parked twice is held once and destroyed once.
                if (!mPending.contains(ad)) {
                    mPending.add(ad);
                }
            }
        } else {
            ad.destroy();
        }
    }

    public void destroyAll(@NonNull List<String> uniqueIds) {
        // Ads are collected under the lock but destroyed after it is released, so destroy work
        // never runs while the list is being iterated. Example: with a (id1) and b (id2) pending,
        // passing [id1] destroys a and keeps b.
        List<IAd> released = new ArrayList<>();
        synchronized (mPending) {
            for (Iterator<IAd> it = mPending.iterator(); it.hasNext(); ) {
                IAd ad = it.next();
                if (uniqueIds.contains(ad.getUniqueId())) {
                    it.remove();
                    released.add(ad);
                }
            }
        }
        for (IAd ad : released) {
            ad.destroy();
        }
    }
}
