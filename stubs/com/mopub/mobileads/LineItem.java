/*
 * Stand-in for the MoPub SDK, which can't be had: called members only; nothing goes to a network.
 * An ad unit id "<custom event class>?key=value&..." is a mediated line item: the class is loaded
 * by name, as MoPub does with the class its server names, and gets the query as its extras.
 */
package com.mopub.mobileads;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's ad server: an ad unit id "<class>?key=value&..." is a line item of that custom
 * event class with those extras; any other id is served by MoPub itself.
 */
public class LineItem {
    public final String className;
    public final Map<String, String> extras = new HashMap<>();

    private LineItem(String adUnitId) {
        int query = adUnitId.indexOf('?');
        className = adUnitId.substring(0, query);
        Uri uri = Uri.parse("line:///" + adUnitId.substring(query));
        for (String key : uri.getQueryParameterNames()) {
            extras.put(key, uri.getQueryParameter(key));
        }
    }

    @Nullable
    public static LineItem of(@Nullable String adUnitId) {
        return adUnitId != null && adUnitId.indexOf('?') > 0 ? new LineItem(adUnitId) : null;
    }

    /** Makes the custom event by its class name, as MoPub does. */
    @SuppressWarnings("unchecked")
    public <T> T newCustomEvent() {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No custom event " + className, e);
        }
    }
}
