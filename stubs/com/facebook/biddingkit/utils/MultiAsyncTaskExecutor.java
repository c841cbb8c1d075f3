/*
 * Stand-in for Facebook BiddingKit, which can't be had: called members only, under the obfuscated
 * names the callers use; nothing goes to a network.
 */
package com.facebook.biddingkit.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MultiAsyncTaskExecutor {
    /** BiddingKit's background executor. */
    public static final Executor d = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "BiddingKit");
        thread.setDaemon(true);
        return thread;
    });
}
