/*
 * Callback receiving the holder with its previous and new selection state.
 */
package androidx.arch.ui.recycler.selection;

/**
 * Told when a {@link SelectionViewHolder} gets a new {@link SelectionState}
 */
public interface OnSelectionStateChangedListener {
    void onSelectionStateChanged(SelectionViewHolder holder, SelectionState oldState, SelectionState newState);
}
