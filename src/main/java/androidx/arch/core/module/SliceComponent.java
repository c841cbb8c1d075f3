/*
 * Process-wide map from key class to at most one Slice. Every access is synchronized on the single
 * instance.
 */
package androidx.arch.core.module;

import java.util.HashMap;
import java.util.Map;

/**
 * The services that modules share, one a key class.
 */
public final class SliceComponent {

    private static final SliceComponent sDefault = new SliceComponent();

    private final Map<Class<?>, Slice> mSlices = new HashMap<>();

    public static SliceComponent getDefault() {
        return sDefault;
    }

    /**
     * Puts the slice under its key class; a slice there before is detached.
     */
    public synchronized void register(Slice slice) {
        // Registering the same slice again under its own key detaches and then re-attaches it,
        // because put returns that same object.
        Slice old = mSlices.put(slice.getKeyClass(), slice);
        if (old != null) {
            old.onDetached();
        }
        slice.onAttached();
    }

    public synchronized void unregister(Class<?> keyClass) {
        Slice old = mSlices.remove(keyClass);
        if (old != null) {
            old.onDetached();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> keyClass) {
        // The cast is unchecked: if a slice's getKeyClass names a type it doesn't implement, the
        // caller's assignment fails with ClassCastException.
        return (T) mSlices.get(keyClass);
    }
}
