/*
 * Counts ad impressions in memory across the process and sends an AC2.5 event at every tenth one;
 * the count starts over with each new process.
 */
package com.dorroto.sdk.amberadsdk.value.v3;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.utils.TiChiAnalyticsEvent;

/**
 * Counts the ad impressions of this run and reports each tenth as an AC2.5 event.
 */
public class UAC3EventManager {
    private static final UAC3EventManager sInstance = new UAC3EventManager();
    private int mImpressions;

    public static UAC3EventManager getInstance() {
        return sInstance;
    }

    public synchronized void tryAddAdImpressionInfo(IAd ad) {
        mImpressions++;
        // Counts 10, 20 and 30 send ad_impression_10, ad_impression_20 and ad_impression_30; the
        // ad argument is not read.
        if (mImpressions % 10 == 0) {
            TiChiAnalyticsEvent.onAc25Event("ad_impression_" + mImpressions);
        }
    }
}
