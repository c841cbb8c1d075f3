/*
 * Marker for items that choose their own view type.
 */
package androidx.arch.ui.recycler.mark;

/**
 * An item that declares its own view type
 */
public interface MultiViewTypeEntry {
    int getItemViewType();
}
