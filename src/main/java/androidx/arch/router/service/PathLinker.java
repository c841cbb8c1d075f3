/*
 * Builds navigation requests as a URI plus an optional Bundle of extras and optional
 * shared-element view pairs, then hands them to Router.getDefault().enter. Linker holds the state
 * both request kinds share: a mutable Uri.Builder and a Bundle and a shared-element list, each
 * created lazily. PathTransaction adds fragment-transaction settings and queued operations, picks
 * a fragment manager from the host type and its two flags, and wraps them in a
 * ContextDelegate.FragmentTransactionImpl. AppLink turns the collected shared elements into an
 * ActivityOptions bundle just before launching, with plain, request-code and
 * ActivityResultCallback variants. Every setter mutates the builder in place, so all configuration
 * must happen before go.
 */
package androidx.arch.router.service;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PathLinker {

    /**
     * Default authority for every link made by buildLink; host() can replace it on a single link.
     */
    public static final String AUTHORITY_INNER = "androidx.arch.router";

    /// ===============================================
    /// 构建Uri
    /// ===============================================
    public static Uri.Builder buildLink(String path) {
        // The scheme is read once, when the builder is created, and copied into it.
        String scheme = Router.getDefault().getDefaultSchema();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.authority(AUTHORITY_INNER);
        builder.path(path);
        return builder;
    }

    /**
     * Each call returns a new, independent builder, so one request's extras never leak into
     * another.
     */
    public static PathTransaction getTransaction(String path) {
        return new PathTransaction(path);
    }

    public static AppLink getAppLink(String path) {
        return new AppLink(path);
    }

    /**
     * 公共父类
     */
    public static class Linker<T extends Linker<?>> {

        /**
         * Final but mutable; toUri and every go method build a fresh Uri from its current state,
         * so later setter calls still take effect until go runs.
         */
        public final Uri.Builder mBuilder;
        /**
         * Stays null until a method needs it; the go methods pass it on as is, so a request with
         * no extras reaches Router with a null bundle.
         */
        public Bundle mBundle = null;
        // 共享元素 view
        public List<Pair<View, String>> mShareElements;


        /**
         * Private, so only the nested classes of PathLinker can subclass Linker.
         */
        private Linker(String path) {
            mBuilder = PathLinker.buildLink(path);
        }

        // ====================================================
        // build uri Start
        // ====================================================

        public T host(String host) {
            // Replaces AUTHORITY_INNER for this link only.
            mBuilder.authority(host);
            return (T) this;
        }

        public T fragment(int id) {
            // The id is stored as decimal text, so fragment(42) yields a Uri ending in "#42"; a
            // later fragment call replaces the earlier value.
            mBuilder.fragment(String.valueOf(id));
            return (T) this;
        }

        public T fragment(String fragmentId) {
            mBuilder.fragment(fragmentId);
            return (T) this;
        }

        public T addQuery(String name, String value) {
            // Appends rather than replaces, so addQuery("a","1") then addQuery("a","2") gives
            // "?a=1&a=2".
            mBuilder.appendQueryParameter(name, value);
            return (T) this;
        }

        public Uri toUri() {
            // May be called any number of times; each call returns a snapshot of the builder's
            // current state.
            return mBuilder.build();
        }

        // ====================================================
        // bundle data Start
        // ====================================================

        @MainThread
        public final void ensureBundle() {
            // Every bundle writer calls this first, so the bundle exists only once something has
            // been stored in it.
            if (mBundle == null) {
                mBundle = new Bundle();
            }
        }
        @MainThread
        private void ensureShareElements() {
            if (mShareElements == null) {
                mShareElements = new ArrayList<>();
            }
        }

        /**
         * withData, withType and withFlags store their values under Router-defined keys in the
         * bundle rather than on an Intent; Router receives them through the bundle passed to
         * enter.
         */
        public T withData(Uri uri) {
            ensureBundle();
            mBundle.putParcelable(Router.KEY_INTENT_DATA, uri);
            return (T) this;
        }

        public T withType(String type) {
            ensureBundle();
            mBundle.putString(Router.KEY_INTENT_TYPE, type);
            return (T) this;
        }

        public T withFlags(int flags) {
            ensureBundle();
            mBundle.putInt(Router.KEY_INTENT_FLAGS, flags);
            return (T) this;
        }

        /**
         * All with overloads write into the same Bundle, so a second call with the same key
         * replaces the first value, even if its type differs.
         */
        public T with(String key, int value) {
            ensureBundle();
            mBundle.putInt(key, value);
            return (T) this;
        }

        public T with(String key, long value) {
            ensureBundle();
            mBundle.putLong(key, value);
            return (T) this;
        }

        public T with(String key, char value) {
            ensureBundle();
            mBundle.putChar(key, value);
            return (T) this;
        }

        public T with(String key, float value) {
            ensureBundle();
            mBundle.putFloat(key, value);
            return (T) this;
        }

        public T with(String key, double value) {
            ensureBundle();
            mBundle.putDouble(key, value);
            return (T) this;
        }

        public T with(String key, byte value) {
            ensureBundle();
            mBundle.putByte(key, value);
            return (T) this;
        }

        public T with(String key, short value) {
            ensureBundle();
            mBundle.putShort(key, value);
            return (T) this;
        }

        public T with(String key, boolean value) {
            ensureBundle();
            mBundle.putBoolean(key, value);
            return (T) this;
        }

        public T with(String key, String value) {
            ensureBundle();
            mBundle.putString(key, value);
            return (T) this;
        }

        /**
         * Java picks the most specific overload: a String argument goes to with(String, String),
         * and an ArrayList<String> goes to the ArrayList overload rather than this Serializable
         * one.
         */
        public T with(String key, Serializable value) {
            ensureBundle();
            mBundle.putSerializable(key, value);
            return (T) this;
        }

        public T with(String key, String[] value) {
            ensureBundle();
            mBundle.putStringArray(key, value);
            return (T) this;
        }

        public T with(String key, int[] value) {
            ensureBundle();
            mBundle.putIntArray(key, value);
            return (T) this;
        }

        public T with(String key, boolean[] value) {
            ensureBundle();
            mBundle.putBooleanArray(key, value);
            return (T) this;
        }

        public T with(String key, float[] value) {
            ensureBundle();
            mBundle.putFloatArray(key, value);
            return (T) this;
        }

        public T with(String key, double[] value) {
            ensureBundle();
            mBundle.putDoubleArray(key, value);
            return (T) this;
        }

        public T with(String key, char[] value) {
            ensureBundle();
            mBundle.putCharArray(key, value);
            return (T) this;
        }

        public T with(String key, long[] value) {
            ensureBundle();
            mBundle.putLongArray(key, value);
            return (T) this;
        }

        public T with(String key, ArrayList<String> value) {
            ensureBundle();
            mBundle.putStringArrayList(key, value);
            return (T) this;
        }

        /**
         * An argument whose static type implements both Parcelable and Serializable matches this
         * overload and the Serializable one equally, so the call does not compile without a cast.
         */
        public T with(String key, Parcelable value) {
            ensureBundle();
            mBundle.putParcelable(key, value);
            return (T) this;
        }

        /**
         * Given a separate name because a with(String, ArrayList<? extends Parcelable>) overload
         * would erase to the same signature as the ArrayList<String> overload and fail to compile.
         */
        public T withParcelableArray(String key, ArrayList<? extends Parcelable> value) {
            ensureBundle();
            mBundle.putParcelableArrayList(key, value);
            return (T) this;
        }

        public T withMemoryData(String key, Object value) {
            // The object is not put in the bundle: only the int returned by
            // DataStore.cacheMemoryQuery is stored under key, so a reader finds an int under that
            // key.
            int index = DataStore.cacheMemoryQuery(key, value);
            ensureBundle();
            mBundle.putInt(key, index);
            return (T) this;
        }

        public T shareElement(String shareElementName, View shareElement) {
            // Both arguments are checked before the API-level test, so null or empty input throws
            // even on devices where the pair would be ignored.
            if (shareElement == null) {
                throw new IllegalArgumentException("shareElement can't be null");
            }

            if (TextUtils.isEmpty(shareElementName)) {
                throw new IllegalArgumentException("shareElementName can not be null");
            }

            // Below API 21 the pair is dropped without error and mShareElements stays untouched.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // just for >= 21 use, so, we don't want do anything for those not match
                return (T) this;
            }

            ensureShareElements();
            Pair<View, String> transition = new Pair<>(shareElement, shareElementName);
            // Pairs keep insertion order, and the same name may be added more than once here.
            mShareElements.add(transition);
            return (T) this;
        }
    }


    /**
     * Describes a fragment transaction rather than an activity launch; settings go into the bundle
     * under Router transaction keys, and operations queue until go.
     */
    public static class PathTransaction extends Linker<PathTransaction> {

        /**
         * Null until the first operation call; it is handed to FragmentTransactionImpl as is, null
         * included.
         */
        public List<TransactionOperation> mOperations;
        /**
         * True by default, so the androidx support fragment manager is chosen unless
         * support(false) is called.
         */
        public boolean mSupportFragment = true;
        /**
         * 是否使用子 FragmentManager
         */
        public boolean mChildFragment = false;

        // ====================================================
        // Path Fragment Transaction Start
        // ====================================================

        public PathTransaction container(int containerViewId) {
            ensureBundle();
            mBundle.putInt(Router.KEY_TRANSACTION_CONTAINER_ID, containerViewId);
            return this;
        }

        public PathTransaction transition(int transit) {
            ensureBundle();
            mBundle.putInt(Router.KEY_TRANSACTION_TRANSITION, transit);
            return this;
        }

        public PathTransaction support(boolean supportFragment) {
            mSupportFragment = supportFragment;
            return this;
        }

        public PathTransaction childFragment(boolean childFragment) {
            mChildFragment = childFragment;
            return this;
        }

        public PathTransaction isReplace(boolean isReplace) {
            ensureBundle();
            mBundle.putBoolean(Router.KEY_TRANSACTION_REPLACE, isReplace);
            return this;
        }

        public PathTransaction fragmentTag(String tag) {
            ensureBundle();
            mBundle.putString(Router.KEY_FRAGMENT_TAG, tag);
            return this;
        }

        /**
         * A null name becomes "", so the KEY_ADD_TO_BACK entry is present whenever this method was
         * called at all.
         */
        public PathTransaction addToBack(@Nullable String backStackName) {
            ensureBundle();
            if (backStackName == null) {
                backStackName = "";
            }
            mBundle.putString(Router.KEY_ADD_TO_BACK, backStackName);
            return this;
        }

        /**
         * Each hide and remove overload acts on only one transaction type and leaves the other
         * callback empty, so a support Fragment queued against a framework transaction does
         * nothing, and the reverse.
         */
        public PathTransaction hide(final Fragment fragment) {
            return operation(new TransactionOperation() {
                @Override
                public void operation(FragmentTransaction transaction) {
                    transaction.hide(fragment);
                }

                @Override
                public void operation(android.app.FragmentTransaction transaction) {

                }
            });
        }

        public PathTransaction hide(final android.app.Fragment fragment) {
            return operation(new TransactionOperation() {
                @Override
                public void operation(android.app.FragmentTransaction transaction) {
                    transaction.hide(fragment);
                }

                @Override
                public void operation(FragmentTransaction transaction) {

                }
            });
        }

        public PathTransaction remove(final Fragment fragment) {
            return operation(new TransactionOperation() {
                @Override
                public void operation(FragmentTransaction transaction) {
                    transaction.remove(fragment);
                }

                @Override
                public void operation(android.app.FragmentTransaction transaction) {

                }
            });
        }

        public PathTransaction remove(final android.app.Fragment fragment) {
            return operation(new TransactionOperation() {
                @Override
                public void operation(android.app.FragmentTransaction transaction) {
                    transaction.remove(fragment);
                }

                @Override
                public void operation(FragmentTransaction transaction) {

                }
            });
        }

        /**
         * Operations are kept in the order added and are never removed from the list.
         */
        public PathTransaction operation(TransactionOperation operation) {
            if (mOperations == null) {
                mOperations = new ArrayList<>();
            }
            mOperations.add(operation);
            return this;
        }

        /**
         * Activity host: the child flag is rejected because an activity has no child manager,
         * support mode needs a FragmentActivity, and otherwise the framework manager is used.
         */
        public void go(Activity activity) {
            if (activity == null) {
                throw new IllegalArgumentException("activity is null.");
            }
            if (mChildFragment) {
                throw new IllegalArgumentException("childFragment is just support for fragment");
            }
            Object fragmentManager;
            if (mSupportFragment) {
                if (activity instanceof FragmentActivity) {
                    fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                } else {
                    throw new IllegalArgumentException("Support fragment activity must be extend to FragmentActivity.");
                }
            } else {
                fragmentManager = activity.getFragmentManager();
            }
            // Built at call time, so every builder change made before go is included.
            Uri uri = mBuilder.build();
            // The impl carries the host, the chosen manager, the queued operations and the shared
            // elements to Router in one object.
            ContextDelegate.FragmentTransactionImpl impl =
                    new ContextDelegate.FragmentTransactionImpl(activity, fragmentManager, mOperations, mShareElements);
            // Transaction requests pass Router.INVALIDATE_REQUEST_CODE instead of a
            // caller-supplied code.
            Router.getDefault().enter(activity, uri, mBundle, null, impl, Router.INVALIDATE_REQUEST_CODE);
        }

        /**
         * Support Fragment host: support mode picks the child or parent manager from
         * mChildFragment; framework mode has no child option and needs an attached activity for
         * its manager.
         */
        public void go(Fragment fragment) {
            if (fragment == null) {
                throw new IllegalArgumentException("fragment is null.");
            }
            Object fragmentManager;
            if (mSupportFragment) {
                fragmentManager = mChildFragment ? fragment.getChildFragmentManager() : fragment.getParentFragmentManager();
            } else {
                if (mChildFragment) {
                    throw new IllegalArgumentException("androidx.app.Fragment not support child app fragment manager");
                }
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    throw new IllegalArgumentException("fragment's attached activity is null when get ParentFragmentManager.");
                }
                fragmentManager = activity.getFragmentManager();
            }
            Uri uri = mBuilder.build();
            ContextDelegate.FragmentTransactionImpl impl =
                    new ContextDelegate.FragmentTransactionImpl(fragment, fragmentManager, mOperations, mShareElements);
            Router.getDefault().enter(fragment, uri, mBundle, null, impl, Router.INVALIDATE_REQUEST_CODE);
        }

        /**
         * Framework Fragment host: support mode rejects the child flag and needs an attached
         * FragmentActivity; framework mode picks the child or the fragment's own manager from
         * mChildFragment.
         */
        public void go(android.app.Fragment fragment) {
            if (fragment == null) {
                throw new IllegalArgumentException("fragment is null.");
            }
            Object fragmentManager;
            if (mSupportFragment) {
                if (mChildFragment) {
                    throw new IllegalArgumentException("android.app.Fragment not support ChildFragment manager");
                }
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    throw new IllegalArgumentException("fragment's attached activity is null when get parent fragmentManager.");
                }
                if (activity instanceof FragmentActivity) {
                    fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                } else {
                    throw new IllegalArgumentException("Only FragmentActivity support SupportFragmentManager.");
                }
            } else {
                fragmentManager = mChildFragment ? fragment.getChildFragmentManager() : fragment.getFragmentManager();
            }
            Uri uri = mBuilder.build();
            ContextDelegate.FragmentTransactionImpl impl =
                    new ContextDelegate.FragmentTransactionImpl(fragment, fragmentManager, mOperations, mShareElements);
            Router.getDefault().enter(fragment, uri, mBundle, null, impl, Router.INVALIDATE_REQUEST_CODE);
        }

        // ====================================================
        // constructor
        // ====================================================
        private PathTransaction(String path) {
            super(path);
        }
    }

    /**
     * Describes an activity launch; shared elements are converted to ActivityOptions in each go
     * method, just before the bundle is passed to Router.
     */
    public static class AppLink extends Linker<AppLink> {

        private AppLink(String path) {
            super(path);
        }

        /**
         * A null or empty list leaves mBundle unchanged; with two pairs, a two-slot array is
         * filled and converted in one call.
         */
        private void saveShareElementData(Activity activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            List<Pair<View, String>> shareElements = mShareElements;
            if (shareElements != null) {
                int size = shareElements.size();
                if (size > 0) {
                    //noinspection unchecked
                    Pair<View, String>[] pairData = new Pair[size];
                    pairData = shareElements.toArray(pairData);
                    // The options bundle is nested inside mBundle under KEY_SHARE_ELEMENTS rather
                    // than passed separately; each go call rebuilds and overwrites it.
                    Bundle activityOptionsBundle = ActivityOptions.makeSceneTransitionAnimation(activity, pairData).toBundle();
                    ensureBundle();
                    mBundle.putBundle(Router.KEY_SHARE_ELEMENTS, activityOptionsBundle);
                }
            }
        }

        /**
         * Finds the Activity to anchor the animation: an Activity is used directly, a Fragment
         * uses its activity, and a Fragment without one, or any other host such as a non-Activity
         * Context, is skipped and its shared elements are not added.
         */
        private void transformShareElements(Object context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // just for >= 21 use, so, we don't want do anything for those not match
                return;
            }
            if (context instanceof Activity) {
                saveShareElementData((Activity) context);
            } else if (context instanceof Fragment) {
                Fragment fragment = (Fragment) context;
                FragmentActivity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                saveShareElementData(activity);
            } else if (context instanceof android.app.Fragment) {
                android.app.Fragment fragment = (android.app.Fragment) context;
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                saveShareElementData(activity);
            }
        }

        /**
         * Shared elements take effect only when context is an Activity; for other Context types
         * they are skipped.
         */
        public void go(Context context) {
            transformShareElements(context);
            Router.getDefault().enter(context, mBuilder.build(), mBundle);
        }

        /**
         * The request code goes to Router along with the Uri and bundle.
         */
        public void goForResult(Context context, int requestCode) {
            transformShareElements(context);
            Router.getDefault().enter(context, mBuilder.build(), mBundle, requestCode);
        }

        /**
         * The result comes back through callback instead of a request code.
         */
        public void goForResultApi(ComponentActivity activity, @NonNull ActivityResultCallback<ActivityResult> callback) {
            transformShareElements(activity);
            Router.getDefault().enter(activity, mBuilder.build(), mBundle, callback);
        }

        public void go(Fragment fragment) {
            transformShareElements(fragment);
            Router.getDefault().enter(fragment, mBuilder.build(), mBundle);
        }

        public void goForResult(Fragment fragment, int requestCode) {
            transformShareElements(fragment);
            Router.getDefault().enter(fragment, mBuilder.build(), mBundle, requestCode);
        }

        /**
         * Shared elements resolve through the fragment's activity, so a detached fragment launches
         * without them.
         */
        public void goForResultApi(Fragment fragment, @NonNull ActivityResultCallback<ActivityResult> callback) {
            transformShareElements(fragment);
            Router.getDefault().enter(fragment, mBuilder.build(), mBundle, callback);
        }

        public void go(android.app.Fragment fragment) {
            transformShareElements(fragment);
            Router.getDefault().enter(fragment, mBuilder.build(), mBundle);
        }

        // use android.app.Fragment request startActivityResult api
        public void goForResult(android.app.Fragment fragment, int requestCode) {
            transformShareElements(fragment);
            Router.getDefault().enter(fragment, mBuilder.build(), mBundle, requestCode);
        }
    }
}
