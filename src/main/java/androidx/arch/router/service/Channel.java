/*
 * Outcome of the interceptor chain: the caller, the resolved address, the extras, and a status
 * that stays mutable. enter passes the channel to whichever forward transformer the router picks
 * for it.
 */
package androidx.arch.router.service;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * What the interceptor chain gives back: a route ready to forward (status 1), or one that is
 * already done.
 */
public class Channel {

    public static final int STATUS_DONE = 0;
    public static final int STATUS_FORWARD = 1;

    public int mStatus;
    public final ContextDelegate mDelegate;
    public final Address mAddress;
    public final Bundle mExtra;

    public Channel(int status, ContextDelegate delegate, Address address, Bundle extra) {
        mStatus = status;
        mDelegate = delegate;
        mAddress = address;
        mExtra = extra;
    }

    public void enter(Router router, ActivityResultCallback<ActivityResult> callback, int requestCode) {
        // The router picks the transformer from this channel, so the chosen transformer sees the
        // same address and extras.
        router.getTargetForwardTransformer(this).forward(this, callback, requestCode);
    }

    /**
     * The binary class name of the activity to start, the key of its forward transformers.
     */
    public String getTargetClassName() {
        // A fragment route gives its host's name, so transformers keyed by that name apply to
        // every fragment routed through that host.
        return mAddress.getActivityClass().getName();
    }
}
