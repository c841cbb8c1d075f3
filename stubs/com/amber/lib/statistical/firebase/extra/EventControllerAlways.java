/*
 * Stand-in for the maker's com.amber.lib analytics library, which can't be had: events the
 * Firebase sink sends whatever its controller says.
 */
package com.amber.lib.statistical.firebase.extra;

import java.util.ArrayList;
import java.util.List;

public class EventControllerAlways {

    private final List<String> mEvents;

    public EventControllerAlways(List<String> events) {
        mEvents = new ArrayList<>(events);
    }

    public boolean contains(String eventName) {
        return mEvents.contains(eventName);
    }
}
