/*
 * Service contract: the key defaults to the slice's runtime class, and the attach and detach hooks
 * do nothing unless overridden.
 */
package androidx.arch.core.module;

/**
 * A service that a module puts into the SliceComponent, found there by its key class.
 */
public interface Slice {

    default Class<?> getKeyClass() {
        return getClass();
    }

    default void onAttached() {
    }

    default void onDetached() {
    }
}
