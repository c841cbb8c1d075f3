/*
 * One link in the routing chain. Each link receives the address, extras, optional result callback
 * and request code, and decides which channel the route ends in.
 */
package androidx.arch.router.service;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * One link of the routing chain. It passes the route on with chain.proceed(...), or returns its own
 * channel, or null to stop the route.
 */
public interface RouterInterceptor {
    Channel intercept(Chain chain, Address address, Bundle extra,
                      ActivityResultCallback<ActivityResult> callback, int requestCode);
}
