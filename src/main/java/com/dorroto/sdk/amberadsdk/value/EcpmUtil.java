/*
 * Reports a shown ad's value as an analytics value event, and only for AbstractAd instances with a
 * positive eCPM.
 */
package com.dorroto.sdk.amberadsdk.value;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.utils.TiChiAnalyticsEvent;

import java.util.HashMap;

/**
 * Sends the value of a shown ad: its eCPM / 1000 in USD.
 */
public class EcpmUtil {
    public static void trySendUserAdValue(IAd ad) {
        // Any other IAd type counts as 0 and is skipped.
        double ecpm = ad instanceof AbstractAd ? ((AbstractAd) ad).getEcpm() : 0;
        if (ecpm <= 0) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("ad_platform", String.valueOf(ad.getAdPlatformId()));
        map.put("ad_unit_id", ad.getSdkPlacementId());
        // eCPM is per thousand impressions, so one impression is worth ecpm / 1000: an eCPM of 2.5
        // sends 0.0025 USD.
        TiChiAnalyticsEvent.onValueEvent("ad_user_value", ecpm / 1000, TiChiAnalyticsEvent.CURRENCY_USD, map);
    }
}
