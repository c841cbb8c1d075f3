/*
 * Stand-in for the maker's com.amber.lib analytics library, which can't be had: decides which
 * events the Firebase sink sends.
 */
package com.amber.lib.statistical.firebase.extra;

import android.content.Context;

public class DefaultEventController {

    public boolean needSend(Context context, String eventName) {
        return true;
    }
}
