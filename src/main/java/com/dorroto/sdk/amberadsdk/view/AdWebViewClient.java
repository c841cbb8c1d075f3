/*
 * Sends the request-based URL callback to the string-based one, so subclasses override a single
 * method for both.
 */
package com.dorroto.sdk.amberadsdk.view;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of an ad's web view: pages load in the view; subclasses take over navigations.
 */
public class AdWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Unless a subclass overrides the string version, the base returns false and the web view
        // loads the page itself.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
