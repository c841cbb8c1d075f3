/*
 * Stand-in for the maker's statistics library: an event controller that lets the named events
 * through always.
 */
package com.amber.lib.statistical.firebase.extra;

import java.util.ArrayList;
import java.util.List;

public class EventControllerAlways {
    private final List<String> mEventNames;

    public EventControllerAlways(List<String> eventNames) {
        mEventNames = new ArrayList<>(eventNames);
    }

    public boolean needSend(String eventName) {
        return mEventNames.contains(eventName);
    }
}
