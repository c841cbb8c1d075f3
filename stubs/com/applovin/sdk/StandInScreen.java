/*
 * Stand-in for the AppLovin SDK, which can't be had: called members only; nothing goes to a
 * network. A load reports received (MAX: an empty ad unit id the SDK's error).
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in's full-screen ad on screen, if one is: {@link #clickShowing} is the user tapping
 * it, {@link #dismissShowing} closing it (after watching a video to its end or not).
 */
public final class StandInScreen {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Showing sShowing;

    public interface Showing {
        void click();

        void close(boolean watchedToEnd);
    }

    public static void show(Showing showing) {
        sShowing = showing;
    }

    public static void clickShowing() {
        if (sShowing != null) {
            sShowing.click();
        }
    }

    public static void dismissShowing(boolean watchedToEnd) {
        Showing showing = sShowing;
        sShowing = null;
        if (showing != null) {
            showing.close(watchedToEnd);
        }
    }
}
