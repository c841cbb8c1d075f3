/*
 * Wraps whatever started a route so that forward transformers can start activities without knowing
 * its kind. The Router resolves the Context once, in the constructor. The start methods then
 * dispatch on the host's type, and a fragment host starts the activity itself. The nested
 * FragmentTransactionImpl does the same for fragment routes: it reads its settings out of the
 * route extras and builds the transaction on whichever fragment manager kind it was given.
 */
package androidx.arch.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The caller of a route (a Context, an androidx Fragment or a platform Fragment), which starts
 * the routed activity the way its kind does.
 */
public class ContextDelegate {

    /**
     * Gives each result-registry registration its own key, so two pending launches in one activity
     * don't share an entry.
     */
    private static final AtomicInteger sNextKey = new AtomicInteger();

    public final Object mHost;
    private final Context mContext;

    /**
     * Throws IllegalArgumentException for any other object and for a fragment with no activity.
     */
    public ContextDelegate(Object host) {
        // The context is resolved before mHost is set, so an unsupported host throws before any
        // field is assigned.
        mContext = Router.getDefault().getContext(host);
        mHost = host;
    }

    public Context getContext() {
        return mContext;
    }

    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Fragment hosts are checked before the context, so an activity started from a fragment
        // goes through that fragment's own startActivity.
        if (mHost instanceof Fragment) {
            ((Fragment) mHost).startActivity(intent, options);
        } else if (mHost instanceof android.app.Fragment) {
            ((android.app.Fragment) mHost).startActivity(intent, options);
        } else {
            if (!(mContext instanceof Activity)) {
                // A context outside an activity, such as the application, has no task to start
                // into, and Android requires FLAG_ACTIVITY_NEW_TASK there.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent, options);
        }
    }

    @SuppressWarnings("deprecation")
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (mHost instanceof Fragment) {
            ((Fragment) mHost).startActivityForResult(intent, requestCode, options);
        } else if (mHost instanceof android.app.Fragment) {
            ((android.app.Fragment) mHost).startActivityForResult(intent, requestCode, options);
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, requestCode, options);
        } else {
            throw new IllegalArgumentException("Only an activity or a fragment gets a result");
        }
    }

    /**
     * Starts through the activity's result registry; the callback gets the result once.
     */
    public void startActivityForResult(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        // Checked against the resolved context, not the host, so a fragment host passes only when
        // its context is a ComponentActivity.
        if (!(mContext instanceof ComponentActivity)) {
            throw new IllegalArgumentException("The result API needs a ComponentActivity");
        }
        @SuppressWarnings("unchecked")
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        // This register overload takes no LifecycleOwner, so nothing unregisters the entry
        // automatically; the callback does it.
        launcher[0] = ((ComponentActivity) mContext).getActivityResultRegistry().register(
                "router_result#" + sNextKey.getAndIncrement(),
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Unregistering before delivering frees the key and the registry entry, so
                    // each launch reports exactly once.
                    launcher[0].unregister();
                    callback.onActivityResult(result);
                });
        launcher[0].launch(intent);
    }

    /**
     * A routed fragment transaction on an androidx or platform fragment manager. The fragment
     * gets the route extras as arguments; the container (0: the content view), add or replace,
     * tag, transition and back stack come from the extras; the operations run first.
     */
    public static class FragmentTransactionImpl {

        public final Object mHost;
        public final Object mFragmentManager;
        public final List<TransactionOperation> mOperations;
        public final List<Pair<View, String>> mShareElements;

        public FragmentTransactionImpl(Object host, Object fragmentManager,
                                       @Nullable List<TransactionOperation> operations,
                                       @Nullable List<Pair<View, String>> shareElements) {
            mHost = host;
            mFragmentManager = fragmentManager;
            mOperations = operations;
            mShareElements = shareElements;
        }

        public void commit(Address address, @Nullable Bundle extra) {
            // Copies the extras, so removing the routing keys below leaves the caller's Bundle
            // unchanged.
            Bundle arguments = extra == null ? new Bundle() : new Bundle(extra);
            int container = arguments.getInt(Router.KEY_TRANSACTION_CONTAINER_ID);
            // getInt returns 0 for a missing key, so leaving out the container id is the same as
            // asking for the content view.
            if (container == 0) {
                container = android.R.id.content;
            }
            boolean replace = arguments.getBoolean(Router.KEY_TRANSACTION_REPLACE);
            // Without an explicit tag, the fragment's class name becomes the tag, so
            // findFragmentByTag with that name finds it.
            String tag = arguments.getString(Router.KEY_FRAGMENT_TAG, address.mTarget.getName());
            String backStack = arguments.getString(Router.KEY_ADD_TO_BACK);
            // Presence is checked separately because 0 is both getInt's default and a transit
            // value; setTransition runs only when the key was actually given.
            boolean transition = arguments.containsKey(Router.KEY_TRANSACTION_TRANSITION);
            int transit = arguments.getInt(Router.KEY_TRANSACTION_TRANSITION);
            // The routing keys are removed so the fragment's arguments hold only the caller's own
            // data.
            arguments.remove(Router.KEY_TRANSACTION_CONTAINER_ID);
            arguments.remove(Router.KEY_TRANSACTION_REPLACE);
            arguments.remove(Router.KEY_FRAGMENT_TAG);
            arguments.remove(Router.KEY_ADD_TO_BACK);
            arguments.remove(Router.KEY_TRANSACTION_TRANSITION);
            String name = address.mTarget.getName();

            if (mFragmentManager instanceof FragmentManager) {
                FragmentManager manager = (FragmentManager) mFragmentManager;
                // The manager's FragmentFactory creates the fragment, so a custom factory set on
                // that manager is used.
                Fragment fragment = manager.getFragmentFactory()
                        .instantiate(address.mTarget.getClassLoader(), name);
                fragment.setArguments(arguments);
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                // Caller operations run on the fresh transaction before add or replace, for
                // example to set custom animations.
                if (mOperations != null) {
                    for (TransactionOperation operation : mOperations) {
                        operation.operation(transaction);
                    }
                }
                if (replace) {
                    transaction.replace(container, fragment, tag);
                } else {
                    transaction.add(container, fragment, tag);
                }
                if (transition) {
                    transaction.setTransition(transit);
                }
                if (mShareElements != null) {
                    for (Pair<View, String> element : mShareElements) {
                        transaction.addSharedElement(element.first, element.second);
                    }
                }
                if (backStack != null) {
                    transaction.addToBackStack(backStack);
                }
                // commit is asynchronous; the fragment is attached when the manager executes
                // pending transactions.
                transaction.commit();
            } else {
                // Any manager that isn't an androidx FragmentManager is cast to the platform type,
                // so another object fails here with ClassCastException.
                android.app.FragmentManager manager = (android.app.FragmentManager) mFragmentManager;
                // The platform's Fragment.instantiate needs a Context, which the Router resolves
                // from the host.
                Context context = Router.getDefault().getContext(mHost);
                android.app.Fragment fragment = android.app.Fragment.instantiate(context, name, arguments);
                android.app.FragmentTransaction transaction = manager.beginTransaction();
                if (mOperations != null) {
                    for (TransactionOperation operation : mOperations) {
                        operation.operation(transaction);
                    }
                }
                if (replace) {
                    transaction.replace(container, fragment, tag);
                } else {
                    transaction.add(container, fragment, tag);
                }
                if (transition) {
                    transaction.setTransition(transit);
                }
                if (mShareElements != null) {
                    for (Pair<View, String> element : mShareElements) {
                        transaction.addSharedElement(element.first, element.second);
                    }
                }
                if (backStack != null) {
                    transaction.addToBackStack(backStack);
                }
                transaction.commit();
            }
        }
    }
}
