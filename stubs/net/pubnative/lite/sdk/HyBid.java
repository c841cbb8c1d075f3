/*
 * Stand-in for PubNative HyBid, which can't be had: called members only; nothing goes to a
 * network. A load with a zone id reports loaded, an empty one the SDK's error; a loaded ad runs
 * an OMID ad session (com.iab.omid.library.pubnativenet) until it is destroyed.
 */
package net.pubnative.lite.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** The SDK: initialised with the app token; answers on the main thread. */
public class HyBid {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static String sAppToken;

    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    /**
     * The Application argument is ignored here, while the real HyBid keeps it as the SDK's
     * context; success needs only a non-empty token.
     */
    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        HANDLER.post(() -> {
            boolean success = !TextUtils.isEmpty(appToken);
            if (success) {
                sAppToken = appToken;
            }
            if (listener != null) {
                listener.onInitialisationFinished(success);
            }
        });
    }

    public static boolean isInitialized() {
        return sAppToken != null;
    }

    /** Answers a load: loaded for a zone id, the error for an empty one; a loaded ad gets a session. */
    public static void load(String zoneId, Runnable loaded, java.util.function.Consumer<Throwable> failed) {
        HANDLER.post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                failed.accept(new Exception("Invalid zone id"));
            } else {
                loaded.run();
            }
        });
    }
}
