/*
 * Stand-in for the maker's com.amber.lib analytics library, which can't be had: a sink of events,
 * reached by the channel bits it answers to.
 */
package com.amber.lib.statistical;

import android.content.Context;
import android.os.Bundle;

public interface EventAble {

    int getChannel();

    void sendEvent(Context context, String eventName, Bundle params);
}
