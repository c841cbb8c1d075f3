/*
 * Stand-in for the Firebase analytics sink of the maker's com.amber.lib library (an analytics
 * service, not rebuilt): it logs each event it would send, under the tag "FirebaseEvent".
 */
package com.amber.lib.statistical.firebase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.firebase.extra.DefaultEventController;
import com.amber.lib.statistical.firebase.extra.EventControllerAlways;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseEvent implements EventAble {

    public static final String TAG = "FirebaseEvent";
    public static final int CHANNEL = 4;

    private static final FirebaseEvent sInstance = new FirebaseEvent();

    private DefaultEventController mController = new DefaultEventController();
    private final List<EventControllerAlways> mAlways = new CopyOnWriteArrayList<>();

    public static FirebaseEvent y() {
        return sInstance;
    }

    public void A(DefaultEventController controller) {
        mController = controller;
    }

    public void w(EventControllerAlways always) {
        mAlways.add(always);
    }

    @Override
    public int getChannel() {
        return CHANNEL;
    }

    @Override
    public void sendEvent(Context context, String eventName, Bundle params) {
        for (EventControllerAlways always : mAlways) {
            if (always.contains(eventName)) {
                Log.i(TAG, eventName + " " + params);
                return;
            }
        }
        if (mController.needSend(context, eventName)) {
            Log.i(TAG, eventName + " " + params);
        }
    }
}
