/*
 * Stand-in for Yandex Mobile Ads, which can't be had: called members only; nothing goes to a
 * network. A load with a block id reports loaded, an empty one the SDK's error.
 */
package com.yandex.mobile.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The common work of the stand-in: a load answers on the main thread, loaded for a block id, the
 * SDK's error for an empty one; the full-screen ad on screen, closed by {@link #dismissShowing}.
 */
public final class StandInLoad {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable sClose;

    public interface Answer {
        void loaded();

        void failed(AdRequestError error);
    }

    public static void load(String blockId, Answer answer) {
        HANDLER.post(() -> {
            if (TextUtils.isEmpty(blockId)) {
                answer.failed(new AdRequestError(AdRequestError.INVALID_REQUEST, "Invalid request: no block id"));
            } else {
                answer.loaded();
            }
        });
    }

    public static void showing(Runnable close) {
        sClose = close;
    }

    /** The user closes the full-screen ad on screen, if one is. */
    public static void dismissShowing() {
        Runnable close = sClose;
        sClose = null;
        if (close != null) {
            close.run();
        }
    }
}
