/*
 * Loads the flow_banner web-page banner from NETWORKS_CONFIG and checks what happens when the page
 * navigates: the WebView does not follow the link, the navigation is logged as a click, and its
 * target opens in a separate view intent.
 */
package com.dorroto.sdk.amberadsdk.banner.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dorroto.sdk.amberadsdk.AdSdkExample;
import com.dorroto.sdk.amberadsdk.AdSdkExample.Events;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowWebBannerAdTest {

    @Test
    public void thePageLoadsAndANavigationIsAClickThatOpensItsTarget() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdPrivacyChecker.setAgreeAuthorizeDataCollection(activity, true);
        AdSdkExample.start(AdSdkExample.NETWORKS_CONFIG);
        Events banner = AdSdkExample.banner(activity, "flow_banner", 1001);
        WebView page = (WebView) ((FlowWebBannerAd) banner.loaded).getAdView();
        // The last URL handed to the WebView shadow is the page the banner was set to show.
        assertEquals("https://example.com/house_ad.html", shadowOf(page).getLastLoadedUrl());

        // Returning true means the WebView does not load the link itself; the ad logs a click and
        // starts an activity instead.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/app"));
        banner.await("click");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/app?referrer=example", opened.getDataString());
    }
}
