/*
 * Static helpers over the load-method numbers. transform maps a config's method to the one a
 * request actually runs, and the three predicates sort the results into families.
 */
package com.dorroto.sdk.amberadsdk.config;

/**
 * The load methods of a placement config: 1 serial, 5 serial head-tail, 2 parallel with a time
 * limit ("old"), 3 parallel replacing the shown view (view ads), 4 parallel returning the best ad
 * (interruptible); 6-10 are the bidding methods: 6 replace, 7 and 8 interruptible, 9 and 10 the
 * CloudSmith short and long ladders.
 */
public class AdLoadMethodHelper {

    /**
     * The method a request of this ad type runs: a replace method of a full-screen type (3, 4)
     * becomes its interruptible one, and an unknown method loads serially.
     */
    public static int transform(int adTypeId, int loadMethod) {
        // Out-of-range values such as 0 or 11 fall back to 1.
        if (loadMethod < 1 || loadMethod > 10) {
            return 1;
        }
        // Example: an interstitial (3) with method 3 runs 4, and with 6 runs 8. A banner (2) keeps
        // 3, so after transform the replace methods remain only for view ads.
        if (adTypeId == 3 || adTypeId == 4) {
            if (loadMethod == 3) {
                return 4;
            } else if (loadMethod == 6) {
                return 8;
            }
        }
        return loadMethod;
    }

    public static boolean isBelongToCloudSmith(int loadMethod) {
        return loadMethod == 9 || loadMethod == 10;
    }

    public static boolean isBelongToReplaceParallel(int loadMethod) {
        return loadMethod == 3 || loadMethod == 6;
    }

    public static boolean isBelongToInterruptibleParallel(int loadMethod) {
        return loadMethod == 4 || loadMethod == 7 || loadMethod == 8;
    }
}
