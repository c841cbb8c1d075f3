/*
 * Contract that fills a holder with its item; payloads carry partial-update data for a rebind.
 */
package androidx.arch.ui.recycler.binder;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

import java.util.List;

/**
 * Binds an item to its holder
 *
 * @param <D> adapter DataType
 * @param <F> item type of this view type
 */
public interface ViewInjector<D, F extends D> {
    void onBindViewHolder(RecyclerAdapter<D> adapter, F item, @NonNull ViewTypeHolder holder, List<Object> payloads);

    /**
     * The default does nothing, so only injectors that hold on to something need to override it.
     */
    default void onUnbindViewHolder(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
    }

    /**
     * Shorthands that fix the type parameters: here the item type is the adapter's data type;
     * below, any object or a MultiViewTypeEntry subtype.
     */
    interface Target<D> extends ViewInjector<D, D> {
    }

    interface Any<D> extends ViewInjector<Object, D> {
    }

    interface MultiEntry<D extends MultiViewTypeEntry> extends ViewInjector<MultiViewTypeEntry, D> {
    }
}
