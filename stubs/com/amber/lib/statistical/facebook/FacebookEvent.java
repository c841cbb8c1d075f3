/*
 * Stand-in for the maker's statistics library: the Facebook event sink. A value (purchase) event
 * is written to the log under the tag "FacebookEvent"; nothing is sent.
 */
package com.amber.lib.statistical.facebook;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEvent {
    private static final FacebookEvent sInstance = new FacebookEvent();

    public static FacebookEvent z() {
        return sInstance;
    }

    public void h(Context context, BigDecimal value, Currency currency) {
        Log.i("FacebookEvent", "value " + value + " " + currency.getCurrencyCode());
    }
}
