/*
 * Hook that may replace a route's URI before routing continues.
 */
package androidx.arch.router.service;

import android.net.Uri;

/**
 * Rewrites a URI before its scheme is checked and its address looked up.
 */
public interface UriTransformer {
    Uri transform(Uri uri);
}
