/*
 * Predicate that receives the adapter and position as well as the item, so a match can depend on
 * more than the item alone.
 */
package androidx.arch.ui.recycler.binder;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;

/**
 * Tells whether the item at a position belongs to a view type
 *
 * @param <D> DataType
 */
public interface TypeFilter<D> {
    boolean filter(RecyclerAdapter<D> adapter, D item, int position);
}
