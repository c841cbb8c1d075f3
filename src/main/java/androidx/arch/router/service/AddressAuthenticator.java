/*
 * Holds the route table, keyed by authority joined with path, and an ordered list of URI
 * transformers. Registration and lookup each lock their own collection, so bridges and
 * transformers may be added from any thread.
 */
package androidx.arch.router.service;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route table the bridges fill, and the URI transformers that run before a lookup.
 */
public class AddressAuthenticator {

    private final Map<String, Address> mAddresses = new HashMap<>();
    private final List<UriTransformer> mTransformers = new ArrayList<>();

    public void registerBridge(Bridge bridge) {
        bridge.register(this);
    }

    public void registerAddress(Address address) {
        synchronized (mAddresses) {
            // For example, authority "a" and path "/dashboard" give the key "a/dashboard"; a later
            // address with the same key replaces the earlier one.
            mAddresses.put(address.mAuthority + address.mPath, address);
        }
    }

    public void addUriTransformer(UriTransformer transformer) {
        synchronized (mTransformers) {
            mTransformers.add(transformer);
        }
    }

    /**
     * Runs the transformers in the order they were added, each on the previous one's result.
     */
    public Uri performTransformUri(Uri uri) {
        synchronized (mTransformers) {
            for (UriTransformer transformer : mTransformers) {
                // Each transformer gets the previous transformer's result, so order decides the
                // outcome; with no transformers the URI comes back unchanged.
                uri = transformer.transform(uri);
            }
        }
        return uri;
    }

    /**
     * The address registered for the URI's authority and path, or null.
     */
    public Address getAddress(Uri uri) {
        Address address;
        synchronized (mAddresses) {
            // Query and fragment aren't part of the key, so a URI with "?path=..." still finds its
            // path's address. A null authority or path adds the text "null" to the key.
            address = mAddresses.get(uri.getAuthority() + uri.getPath());
        }
        // Every hit returns a fresh copy carrying the full URI text, so the stored entry is never
        // changed.
        return address == null ? null : address.withLink(uri.toString());
    }
}
