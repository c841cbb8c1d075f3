/*
 * Marker for items that supply an int id.
 */
package androidx.arch.ui.recycler.mark;

/**
 * An item that gives its own item id
 */
public interface IdEntry {
    int getId();
}
