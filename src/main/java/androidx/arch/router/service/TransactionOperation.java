/*
 * Callback that adjusts a routed fragment transaction, with one overload per FragmentTransaction
 * class: AndroidX and platform.
 */
package androidx.arch.router.service;

/**
 * An extra step of a routed fragment transaction, for either fragment manager kind.
 */
public interface TransactionOperation {

    void operation(androidx.fragment.app.FragmentTransaction transaction);

    void operation(android.app.FragmentTransaction transaction);
}
