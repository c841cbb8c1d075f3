/*
 * Routes URI navigation requests to their targets and holds the routing setup they depend on. A
 * string or Uri goes through enter, which transforms it with the AddressAuthenticator, checks its
 * scheme against mSchemas, resolves an Address and copies query parameters and the URI fragment
 * into an extras Bundle. It then runs the registered interceptors, followed by a final forwarding
 * or transaction interceptor, and enters the returned Channel with this router. Failures before an
 * Address exists go to the global relegation handler, later ones to the directional handler. The
 * same singleton also attaches fragments named in an activity's intent and runs generated query
 * injectors across a target's class hierarchy.
 */
package androidx.arch.router.service;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.annotation.IgnoreInject;
import androidx.arch.router.annotation.InjectParent;
import androidx.collection.ArraySet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import c.a.d.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Router {

    public static final String KEY_LINK_TYPE = "router_link_type";
    /**
     * This string is the extra key that the androidx activity-result contracts read activity
     * options from, so shared-element options stored under it reach the launch.
     */
    public static final String KEY_SHARE_ELEMENTS = "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE";
    public static final String KEY_PAGE = "router_page";
    public static final String KEY_FRAGMENT = "router_fragment";
    public static final String KEY_FRAGMENT_TAG = "router_tag";
    public static final String KEY_INTENT_DATA = "router_intent_data";
    public static final String KEY_INTENT_TYPE = "router_intent_type";
    public static final String KEY_INTENT_FLAGS = "router_intent_flags";
    public static final String KEY_ADD_TO_BACK = "transaction_add_to_back";
    public static final String KEY_TRANSACTION_REPLACE = "transaction_replace";
    public static final String KEY_TRANSACTION_CONTAINER_ID = "transaction_container";
    public static final String KEY_TRANSACTION_TRANSITION = "transaction_transition";
    /**
     * A sentinel meaning no request code; every enter overload that takes no request code passes
     * it.
     */
    public static final int INVALIDATE_REQUEST_CODE = Integer.MIN_VALUE;

    /**
     * queryLinkType(Activity) returns this when the intent has no KEY_LINK_TYPE extra, and
     * attachFragmentActivity then does nothing.
     */
    public static final int TYPE_IGNORE = -1;
    public static final int TYPE_ACTIVITY = 0;
    public static final int TYPE_FRAGMENT = 1;
    public static final int TYPE_FRAGMENT_V4 = 2;
    public static final int TYPE_FRAGMENT_ANDROIDX = 3;

    /**
     * Cached by getDefaultSchema on first use; once it is set, even to an empty string, later
     * changes to mSchemas do not affect it.
     */
    public String mDefaultSchema;
    public DirectionalRelegationHandler mRelegationHandler;
    public GlobalRelegationHandler mGlobalHandler;
    /**
     * When empty, isSchemaValid accepts any non-null scheme; otherwise only the schemes listed
     * here pass.
     */
    public final ArraySet<String> mSchemas = new ArraySet<>();
    public final List<RouterInterceptor> mInterceptors = new ArrayList<>();
    /**
     * Keyed by Activity class name and guarded by synchronizing on this map in register,
     * unregister and lookup; each list keeps registration order, which decides which transformer
     * wins.
     */
    public final Map<String, List<ForwardTransformer>> mTransformers = new HashMap<>();
    /**
     * The fallback that getTargetForwardTransformer returns when no registered transformer fits a
     * channel.
     */
    public final ForwardTransformer mDefaultForwardTransformer = new DefaultForwardTransformer();
    public final AddressAuthenticator mAuthenticator = new AddressAuthenticator();

    private Router() {
    }

    public static Router getDefault() {
        // The JVM initializes Holder only once, so every call returns the same Router.
        return Holder.IMPL;
    }

    /**
     * A marker for int values drawn from the TYPE_ constants; it declares no members, so the
     * compiler does not restrict the values.
     */
    public @interface LinkType {
    }

    public static PathLinker.AppLink link(String packageName) {
        return PathLinker.getAppLink(packageName);
    }

    public static PathLinker.PathTransaction transaction(String pageName) {
        return PathLinker.getTransaction(pageName);
    }

    public void attachFragmentActivity(Activity activity, int id) {
        attachFragmentActivity(activity, id, false);
    }

    /**
     * Attaches the fragment named in the activity's intent to the given container,
     * falling back to the content view when the container id is 0.
     */
    public void attachFragmentActivity(Activity activity, int id, boolean replace) {
        // An intent without the link-type extra yields TYPE_IGNORE and exits here, as does an
        // activity target, since only fragment types are attached.
        @LinkType int type = queryLinkType(activity);
        if (type == TYPE_IGNORE || type == TYPE_ACTIVITY) {
            return;
        }
        Intent intent = activity.getIntent();
        String name = intent.getStringExtra(KEY_FRAGMENT);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The router's own keys are removed so the fragment's arguments carry only the caller's
        // extras.
        Bundle arguments = intent.getExtras();
        if (arguments != null) {
            arguments.remove(KEY_FRAGMENT);
            arguments.remove(KEY_LINK_TYPE);
        }

        // An id of 0 means no container was given, so the fragment goes into the activity's root
        // content view.
        if (id == 0) {
            id = android.R.id.content;
        }

        if (type == TYPE_FRAGMENT_V4 || type == TYPE_FRAGMENT_ANDROIDX) {
            // For these two types the activity must be a FragmentActivity, or this cast throws
            // ClassCastException; the fragment's class name doubles as its tag.
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = fragmentManager
                    .getFragmentFactory()
                    .instantiate(activity.getClassLoader(), name);
            fragment.setArguments(arguments);
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (replace) {
                transaction.replace(id, fragment, name);
            } else {
                transaction.add(id, fragment, name);
            }
            // Allowing state loss lets the commit go through after the activity has saved its
            // state, at the cost that this change may not be restored.
            transaction.commitAllowingStateLoss();
        } else {
            // TYPE_FRAGMENT, the only other type that reaches here, uses the platform fragment API
            // with the same add or replace rules.
            android.app.Fragment fragment = android.app.Fragment.instantiate(activity, name, arguments);
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            if (replace) {
                transaction.replace(id, fragment, name);
            } else {
                transaction.add(id, fragment, name);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Plain Contexts are returned as they are, and fragments resolve to their host activity; a
     * detached fragment or any other object type throws IllegalArgumentException.
     */
    public Context getContext(Object context) {
        if (context instanceof Context) {
            return (Context) context;
        } else if (context instanceof Fragment) {
            FragmentActivity activity = ((Fragment) context).getActivity();
            if (activity == null) {
                throw new IllegalArgumentException("activity is null");
            }
            return activity;
        } else if (context instanceof android.app.Fragment) {
            Activity activity = ((android.app.Fragment) context).getActivity();
            if (activity == null) {
                throw new IllegalArgumentException("activity is null");
            }
            return activity;
        } else {
            throw new IllegalArgumentException("can not get context from target");
        }
    }

    /**
     * Returns the first dot-separated package segment that is a registered scheme, otherwise the
     * set's first entry; for package org.demo.shop with "shop" registered, the result is "shop".
     * An empty set gives "".
     */
    private String getPackageDefaultSchema(Context context) {
        if (mSchemas.isEmpty()) return "";
        String packageName = context.getPackageName();
        String[] packageSlices = packageName.split("\\.");
        if (packageSlices.length > 0) {
            for (String s : packageSlices) {
                if (mSchemas.contains(s)) {
                    return s;
                }
            }
        }
        // Index 0 follows ArraySet's internal ordering, not the order of registration.
        return mSchemas.valueAt(0);
    }

    public String getDefaultSchema() {
        if (mDefaultSchema != null) {
            return mDefaultSchema;
        }

        if (!mSchemas.isEmpty()) {
            mDefaultSchema = mSchemas.valueAt(0);
        }

        return mDefaultSchema != null ? mDefaultSchema : "";
    }

    /**
     * A null scheme is ignored; any other scheme is registered if needed, so it also passes
     * isSchemaValid.
     */
    public void enableDefaultSchema(String scheme) {
        if (scheme == null) return;
        if (!mSchemas.contains(scheme)) {
            registerSchema(scheme);
        }
        mDefaultSchema = scheme;
    }

    public void enableDefaultSchema(Context context) {
        // With no schemes registered this stores "", which getDefaultSchema then keeps returning
        // because it is not null.
        mDefaultSchema = getPackageDefaultSchema(context);
    }

    /**
     * check schema is valid, when SchemaSet is not empty
     * check source schema is contains in SchemaSet
     *
     * @param scheme schema
     * @return valid
     */
    public boolean isSchemaValid(String scheme) {
        // A URI without a scheme reaches here as null and is always rejected, even when no schemes
        // are registered.
        if (scheme == null) return false;

        if (mSchemas.isEmpty()) return true;

        return mSchemas.contains(scheme);
    }

    /**
     * Loads the class name that NamingPool derives from className and creates it through its
     * no-argument constructor; an instance that is not a Bridge is ignored, and a missing or
     * unusable class is only printed.
     */
    public void registerRouterBridge(String className) {
        try {
            Class<?> clazz = Class.forName(NamingPool.getBridgeQualifiedName(className));
            Object bridge = clazz.newInstance();
            if (bridge instanceof Bridge) {
                registerRouterBridge((Bridge) bridge);
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    public void registerRouterBridge(Bridge bridge) {
        mAuthenticator.registerBridge(bridge);
    }

    public void registerGlobalRelegationHandler(GlobalRelegationHandler handler) {
        mGlobalHandler = handler;
    }

    public void registerDirectionalRelegationHandler(DirectionalRelegationHandler handler) {
        mRelegationHandler = handler;
    }

    public void registerSchema(String schema) {
        if (schema == null) return;
        mSchemas.add(schema);
    }

    public void unregisterSchema(String schema) {
        if (schema == null) return;
        mSchemas.remove(schema);
    }

    public void addUriTransformer(UriTransformer transformer) {
        mAuthenticator.addUriTransformer(transformer);
    }

    public void addRouterInterceptor(RouterInterceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    /**
     * A null transformer is ignored; transformers added for the same activity class pile up in
     * order rather than replacing one another.
     */
    public void registerForwardTransformer(Class<? extends Activity> clazz, ForwardTransformer transformer) {
        if (transformer == null) return;
        synchronized (mTransformers) {
            String key = clazz.getName();
            List<ForwardTransformer> list = mTransformers.get(key);
            if (list == null) {
                list = new ArrayList<>();
                mTransformers.put(key, list);
            }
            list.add(transformer);
        }
    }

    public void unregisterForwardTransformer(Class<? extends Activity> clazz,
                                             Class<? extends ForwardTransformer> target) {
        synchronized (mTransformers) {
            String key = clazz.getName();
            List<ForwardTransformer> list = mTransformers.get(key);
            if (list == null) return;
            Iterator<ForwardTransformer> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getClass().equals(target)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public void unregisterForwardTransformer(Class<? extends Activity> clazz) {
        synchronized (mTransformers) {
            String key = clazz.getName();
            mTransformers.remove(key);
        }
    }

    /**
     * Returns -1 when no page extra exists; the value comes from the URI fragment, so "#2" gives 2
     * and a non-numeric fragment throws NumberFormatException.
     */
    public int getRouterPageIndex(Activity activity) {
        String fragment = getRouterFragment(activity);
        if (fragment == null) return -1;

        return Integer.parseInt(fragment);
    }

    public String getRouterFragment(Activity activity) {
        return activity.getIntent().getStringExtra(KEY_PAGE);
    }

    @LinkType
    public int queryLinkType(Activity activity) {
        return activity.getIntent().getIntExtra(KEY_LINK_TYPE, TYPE_IGNORE);
    }

    @LinkType
    public int queryLinkType(Address address) {
        if (address == null) {
            throw new IllegalArgumentException();
        }
        return address.mType;
    }

    public void enter(Object context, String url) {
        enter(context, url, INVALIDATE_REQUEST_CODE);
    }

    public void enter(Object context, String url, int requestCode) {
        Uri uri;
        try {
            // Any exception while parsing becomes an INVALIDATE_URI global relegation instead of
            // reaching the caller.
            uri = Uri.parse(url);
        } catch (Exception e) {
            globalRelegation(url, ErrorType.INVALIDATE_URI);
            return;
        }
        enter(context, uri, requestCode);
    }

    public void enter(Object context, Uri uri) {
        enter(context, uri, null);
    }

    public void enter(Object context, Uri uri, Bundle extra) {
        enter(context, uri, extra, INVALIDATE_REQUEST_CODE);
    }

    public void enter(Object context, Uri uri, int requestCode) {
        enter(context, uri, null, requestCode);
    }

    public void enter(Object context, Uri uri, Bundle extra, int requestCode) {
        enter(context, uri, extra, null, null, requestCode);
    }

    public void enter(Object context, Uri uri, Bundle extra,
                      @Nullable ActivityResultCallback<ActivityResult> callback) {
        enter(context, uri, extra, callback, null, INVALIDATE_REQUEST_CODE);
    }

    /**
     * Each step must succeed before the next: transform, scheme check, address lookup, extras
     * merge, then dispatch. A failure at any of the first three goes to the global handler and
     * stops routing.
     */
    public void enter(Object context, Uri uri, Bundle extra,
                      @Nullable ActivityResultCallback<ActivityResult> callback,
                      @Nullable ContextDelegate.FragmentTransactionImpl transactionImpl, int requestCode) {

        if (uri == null) {
            globalRelegation(null, ErrorType.INVALIDATE_URI);
            return;
        }
        try {
            // Transformation runs before the scheme check, so a transformer may rewrite a URI into
            // a scheme that is accepted.
            uri = mAuthenticator.performTransformUri(uri);
        } catch (Exception e) {
            globalRelegation(null, ErrorType.INVALIDATE_URI);
            return;
        }
        if (!isSchemaValid(uri.getScheme())) {
            globalRelegation(uri.toString(), ErrorType.INVALIDATE_SCHEMA);
            return;
        }

        Address address = mAuthenticator.getAddress(uri);
        if (address == null) {
            globalRelegation(uri.toString(), ErrorType.IP_NOT_FOUND);
            return;
        }

        Set<String> queryParams = uri.getQueryParameterNames();
        String fragment = uri.getFragment();
        if (queryParams != null) {
            if (extra == null) {
                extra = new Bundle();
            }
            for (String key : queryParams) {
                extra.putString(key, uri.getQueryParameter(key));
            }
        }

        if (fragment != null) {
            if (extra == null) {
                extra = new Bundle();
            }
            extra.putString(KEY_PAGE, fragment);
        }
        enter(context, address, extra, callback, transactionImpl, requestCode);
    }

    private void enter(Object context, Address req, Bundle extra,
                       @Nullable ActivityResultCallback<ActivityResult> callback,
                       @Nullable ContextDelegate.FragmentTransactionImpl transactionImpl, int requestCode) {

        RouterInterceptor interceptor;

        // Without a transaction, a delegate for the context feeds a forwarding interceptor; if
        // obtaining it throws, the request fails as INVALIDATE_CONTEXT.
        if (transactionImpl == null) {
            try {
                ContextDelegate delegate = a.a(context);
                interceptor = new ForwardRouterInterceptor(delegate);
            } catch (Throwable e) {
                globalRelegation(req.mLink, ErrorType.INVALIDATE_CONTEXT);
                return;
            }
        } else {
            interceptor = new TransactionInterceptor(transactionImpl);
        }

        Channel channel;
        // With no registered interceptors the final interceptor runs alone and any exception it
        // throws reaches the caller, because only the chained path below catches exceptions.
        if (mInterceptors.isEmpty()) {
            channel = interceptor.intercept(Chain.SINGLE, req, extra, callback, requestCode);
        } else {
            // The copy puts registered interceptors first, in the order they were added, and the
            // final interceptor last; interceptors added during dispatch do not affect this
            // request.
            List<RouterInterceptor> interceptors = new ArrayList<>(mInterceptors.size() + 1);
            interceptors.addAll(mInterceptors);
            interceptors.add(interceptor);

            Chain chain = new Chain(interceptors, 0);
            try {
                channel = chain.proceed(req, extra, callback, requestCode);
            } catch (Exception e) {
                directionalRelegation(req, extra);
                return;
            }
        }

        // A null channel means nothing claimed the address, so the directional handler gets the
        // address and the merged extras.
        if (channel == null) {
            directionalRelegation(req, extra);
            return;
        }

        // only a channel in status 1 is forwarded
        if (channel.mStatus == Channel.STATUS_FORWARD) {
            channel.enter(this, callback, requestCode);
        }

    }

    /*---------------------------------------Query Data Injection ---------------------------------------*/
    public void injectQueryData(Object target, Class<?> clazz) {
        Context context = getContext(target);
        injectQueryData(context, target, clazz);
    }

    public void unInjectQueryData(Object target, Class<?> clazz) {
        Context context = getContext(target);
        unInjectQueryData(context, target, clazz);
    }

    public void injectQueryData(final Object target) {
        Class<?> clazz = target.getClass();
        Context context = getContext(target);
        injectQueryData(context, target, clazz);

        final InjectParent injectParent = clazz.getAnnotation(InjectParent.class);
        if (injectParent == null) return;

        Class<?>[] classes = injectParent.value();
        if (classes.length > 0) {
            for (Class<?> c : classes) {
                injectQueryData(context, target, c);
            }
        } else {
            // Subclass injection runs before its parents; for MyFragment extends BaseFragment
            // extends androidx Fragment, MyFragment is injected, then BaseFragment, and the walk
            // stops at Fragment.
            while ((clazz = clazz.getSuperclass()) != null
                    && clazz != Fragment.class
                    && clazz != android.app.Fragment.class
                    && !("android.support.v4.app.Fragment").equals(clazz.getName())
                    && clazz != Activity.class
                    && clazz != FragmentActivity.class
                    && clazz != AppCompatActivity.class) {

                IgnoreInject ignoreInject = clazz.getAnnotation(IgnoreInject.class);
                // The loop condition reassigns clazz, so continue skips only this class and the
                // walk still goes on to its superclasses.
                if (ignoreInject != null) continue;

                injectQueryData(context, target, clazz, false);
            }
        }
    }

    /**
     * Mirrors injectQueryData(Object) step for step, calling unInject on the same injectors in the
     * same order.
     */
    public void unInjectQueryData(Object target) {
        Class<?> clazz = target.getClass();
        Context context = getContext(target);
        unInjectQueryData(context, target, clazz);

        final InjectParent injectParent = clazz.getAnnotation(InjectParent.class);
        if (injectParent == null) return;

        Class<?>[] classes = injectParent.value();
        if (classes.length > 0) {
            for (Class<?> c : classes) {
                unInjectQueryData(context, target, c);
            }
        } else {
            while ((clazz = clazz.getSuperclass()) != null
                    && clazz != Fragment.class
                    && clazz != android.app.Fragment.class
                    && !("android.support.v4.app.Fragment").equals(clazz.getName())
                    && clazz != Activity.class
                    && clazz != FragmentActivity.class
                    && clazz != AppCompatActivity.class) {

                IgnoreInject ignoreInject = clazz.getAnnotation(IgnoreInject.class);
                if (ignoreInject != null) continue;

                unInjectQueryData(context, target, clazz, false);
            }
        }
    }

    public void injectQueryData(Context context, Object target, Class<?> clazz) {
        injectQueryData(context, target, clazz, true);
    }

    public void unInjectQueryData(Context context, Object target, Class<?> clazz) {
        unInjectQueryData(context, target, clazz, true);
    }

    /**
     * mustExist decides whether a missing or failing injector is rethrown or silently ignored;
     * only the superclass walk passes false.
     */
    private void injectQueryData(Context context, Object target, Class<?> clazz, boolean mustExist) {
        final String bridge = NamingPool.getLinkQueryInjectorName(clazz);
        try {
            QueryBinder.findLinkInjector(context, bridge).inject(target);
        } catch (Throwable e) {
            if (mustExist) {
                throw e;
            }
        }
    }

    private void unInjectQueryData(Context context, Object target, Class<?> clazz, boolean mustExist) {
        final String bridge = NamingPool.getLinkQueryInjectorName(clazz);
        try {
            QueryBinder.findLinkInjector(context, bridge).unInject(target);
        } catch (Throwable e) {
            if (mustExist) {
                throw e;
            }
        }
    }

    /*---------------------------------------Router Relegation ---------------------------------------*/
    private void globalRelegation(String url, ErrorType type) {
        // Without a registered handler the failure is dropped; url is null when the Uri itself was
        // null or its transformation failed.
        if (mGlobalHandler != null) {
            mGlobalHandler.handleRelegation(mAuthenticator, url, type);
        }
    }

    private void directionalRelegation(Address req, Bundle extra) {
        // Without a registered handler, an address that no interceptor routed is dropped silently.
        if (mRelegationHandler != null) {
            mRelegationHandler.handleRelegation(req, extra);
        }
    }

    /**
     * Returns the first transformer registered for the channel's target class whose fit accepts
     * the channel, in registration order, otherwise the default transformer.
     */
    public ForwardTransformer getTargetForwardTransformer(Channel channel) {
        synchronized (mTransformers) {
            List<ForwardTransformer> list = mTransformers.get(channel.getTargetClassName());
            if (list != null) {
                for (ForwardTransformer transformer : list) {
                    if (transformer.fit(channel)) {
                        return transformer;
                    }
                }
            }
        }
        return mDefaultForwardTransformer;
    }

    public static class Holder {
        public static final Router IMPL = new Router();
    }
}
