/*
 * Immutable route record. The public constructor leaves mLink null, and withLink makes a copy with
 * the resolved link filled in.
 */
package androidx.arch.router.service;

import android.app.Activity;

/**
 * A route: authority and path lead to a target of one link type. An activity target is started
 * itself; a fragment target is started inside its host activity, which attaches it with
 * Router.attachFragmentActivity. mLink is the link that was resolved to this address.
 */
public class Address {

    public final String mAuthority;
    public final String mPath;
    @Router.LinkType
    public final int mType;
    public final Class<?> mTarget;
    /**
     * Null for activity targets; getActivityClass returns it for every other link type.
     */
    public final Class<? extends Activity> mHost;
    /**
     * Holds the full URI text after a lookup, and null on the registered original.
     */
    public final String mLink;

    public Address(String authority, String path, @Router.LinkType int type, Class<?> target,
                   Class<? extends Activity> host) {
        this(authority, path, type, target, host, null);
    }

    private Address(String authority, String path, int type, Class<?> target,
                    Class<? extends Activity> host, String link) {
        mAuthority = authority;
        mPath = path;
        mType = type;
        mTarget = target;
        mHost = host;
        mLink = link;
    }

    /**
     * Returns a copy instead of setting the field, so the shared registered Address keeps a null
     * link while each lookup carries its own.
     */
    Address withLink(String link) {
        return new Address(mAuthority, mPath, mType, mTarget, mHost, link);
    }

    /**
     * The activity that is started: the target itself, or the host of a fragment target.
     */
    public Class<?> getActivityClass() {
        return mType == Router.TYPE_ACTIVITY ? mTarget : mHost;
    }
}
