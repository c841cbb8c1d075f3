/*
 * Reads the Smaato publisher and adspace ids from a line item's string extras as longs, and
 * translates Smaato error codes into the MoPub codes the mediation reports.
 */
package com.mopub.mediation.smaato;

import androidx.annotation.NonNull;

import com.mopub.mobileads.AdData;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.ErrorCode;

/**
 * The Smaato line item's extras: isExtrasValid() whether both ids are numbers, getPublisherId() the
 * publisher id, getAdspaceId() the adspace id; toMoPubErrorCode() maps a Smaato error to MoPub's.
 */
public class SmaatoUtil {
    public static final String KEY_PUBLISHER_ID = "publisher_id";
    public static final String KEY_ADSPACE_ID = "adspace_id";

    /**
     * Validity is decided by parsing both ids and catching NumberFormatException, so a non-numeric
     * value, or a null one, which Long.parseLong also rejects with that exception, gives false.
     */
    public static boolean isExtrasValid(@NonNull AdData adData) {
        try {
            getPublisherId(adData);
            getAdspaceId(adData);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static long getPublisherId(@NonNull AdData adData) {
        return Long.parseLong(adData.getExtras().get(KEY_PUBLISHER_ID));
    }

    public static long getAdspaceId(@NonNull AdData adData) {
        return Long.parseLong(adData.getExtras().get(KEY_ADSPACE_ID));
    }

    /**
     * Only configuration errors and unspecified errors keep their meaning.
     */
    public static MoPubErrorCode toMoPubErrorCode(ErrorCode errorCode) {
        if (errorCode == ErrorCode.ADAPTER_CONFIGURATION_ERROR) {
            return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
        }
        // Any other Smaato code, whatever its cause, is reported as NETWORK_NO_FILL.
        return errorCode == ErrorCode.UNSPECIFIED ? MoPubErrorCode.UNSPECIFIED : MoPubErrorCode.NETWORK_NO_FILL;
    }
}
