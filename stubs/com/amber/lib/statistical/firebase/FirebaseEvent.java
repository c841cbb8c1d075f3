/*
 * Stand-in for the maker's statistics library: the Firebase event sink, which keeps the event
 * controllers registered with it (obfuscated names as called).
 */
package com.amber.lib.statistical.firebase;

import com.amber.lib.statistical.firebase.extra.EventControllerAlways;

import java.util.ArrayList;
import java.util.List;

public class FirebaseEvent {
    private static final FirebaseEvent sInstance = new FirebaseEvent();
    private final List<EventControllerAlways> mControllers = new ArrayList<>();

    public static FirebaseEvent y() {
        return sInstance;
    }

    public synchronized void w(EventControllerAlways controller) {
        mControllers.add(controller);
    }
}
