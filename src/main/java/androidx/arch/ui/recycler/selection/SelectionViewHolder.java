/*
 * Holder that stores one selection state and notifies its subclass on each change.
 */
package androidx.arch.ui.recycler.selection;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * A holder that keeps its row's {@link SelectionState}; starts at {@link SelectionState#NONE}.
 */
public abstract class SelectionViewHolder extends ViewTypeHolder {

    /**
     * Every new holder starts outside selection mode until setSelectionState is called.
     */
    private SelectionState mSelectionState = SelectionState.NONE;

    public SelectionViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public final SelectionState getSelectionState() {
        return mSelectionState;
    }

    /**
     * Give the row a new state; {@link #onSelectionStateChanged} is called only on a real change
     */
    public final void setSelectionState(@NonNull SelectionState state) {
        SelectionState oldState = mSelectionState;
        // Equal states return early, so setting SELECTED twice calls onSelectionStateChanged only
        // once.
        if (oldState == state) {
            return;
        }
        // The field is updated before the callback, so getSelectionState inside
        // onSelectionStateChanged already returns the new state.
        mSelectionState = state;
        onSelectionStateChanged(oldState, state);
    }

    public abstract void onSelectionStateChanged(SelectionState oldState, SelectionState newState);
}
