/*
 * Ends a page route without starting anything itself. It returns a forward channel built from the
 * stored delegate, address and extra, so the forward transformer can start the target.
 */
package androidx.arch.router.service;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * The last link for a page route: hands the route on as a channel to forward.
 */
public class ForwardRouterInterceptor implements RouterInterceptor {

    private final ContextDelegate mDelegate;

    public ForwardRouterInterceptor(ContextDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public Channel intercept(Chain chain, Address address, Bundle extra,
                             ActivityResultCallback<ActivityResult> callback, int requestCode) {
        // chain.proceed is never called here, so the route stops at this link; the callback and
        // request code are not put in the channel.
        return new Channel(Channel.STATUS_FORWARD, mDelegate, address, extra);
    }
}
