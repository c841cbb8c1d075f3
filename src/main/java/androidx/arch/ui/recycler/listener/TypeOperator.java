/*
 * Strategy for choosing an item's view type from the adapter and position.
 */
package androidx.arch.ui.recycler.listener;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;

/**
 * Resolves the view type of the item at a position
 *
 * @param <D> DataType
 */
public interface TypeOperator<D> {
    int resolveItemViewType(RecyclerAdapter<D> adapter, int position);
}
