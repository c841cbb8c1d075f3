package com.mopub.mediation.smaato;

import androidx.annotation.NonNull;

import com.mopub.mobileads.AdData;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.ErrorCode;

/**
 * The Smaato line item's extras: a() whether both ids are numbers, b() the publisher id, c() the
 * adspace id; d() maps a Smaato error to MoPub's.
 */
public class SmaatoUtil {
    public static final String KEY_PUBLISHER_ID = "publisher_id";
    public static final String KEY_ADSPACE_ID = "adspace_id";

    public static boolean a(@NonNull AdData adData) {
        try {
            b(adData);
            c(adData);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static long b(@NonNull AdData adData) {
        return Long.parseLong(adData.getExtras().get(KEY_PUBLISHER_ID));
    }

    public static long c(@NonNull AdData adData) {
        return Long.parseLong(adData.getExtras().get(KEY_ADSPACE_ID));
    }

    public static MoPubErrorCode d(ErrorCode errorCode) {
        if (errorCode == ErrorCode.ADAPTER_CONFIGURATION_ERROR) {
            return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
        }
        return errorCode == ErrorCode.UNSPECIFIED ? MoPubErrorCode.UNSPECIFIED : MoPubErrorCode.NETWORK_NO_FILL;
    }
}
