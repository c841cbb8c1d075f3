/*
 * Stand-in for the Facebook analytics sink of the maker's com.amber.lib library (an analytics
 * service, not rebuilt): A(app, appId) sets it up, D() activates it, and it logs each event it
 * would send with its app id, under the tag "FacebookEvent".
 */
package com.amber.lib.statistical.facebook;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amber.lib.statistical.EventAble;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEvent implements EventAble {

    public static final String TAG = "FacebookEvent";
    public static final int CHANNEL = 16;

    private static final FacebookEvent sInstance = new FacebookEvent();

    private String mAppId;

    public static FacebookEvent z() {
        return sInstance;
    }

    public void A(Application application, String appId) {
        mAppId = appId;
    }

    public void D() {
        Log.i(TAG, "activate " + mAppId);
    }

    public void h(Context context, BigDecimal value, Currency currency) {
        Log.i(TAG, mAppId + " value " + value + " " + currency.getCurrencyCode());
    }

    @Override
    public int getChannel() {
        return CHANNEL;
    }

    @Override
    public void sendEvent(Context context, String eventName, Bundle params) {
        Log.i(TAG, mAppId + " " + eventName + " " + params);
    }
}
