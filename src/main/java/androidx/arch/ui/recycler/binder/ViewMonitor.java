/*
 * Window attach and detach callbacks for holders. Any and MultiEntry fix the data type to Object
 * or MultiViewTypeEntry for adapters over mixed items.
 */
package androidx.arch.ui.recycler.binder;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

/**
 * Told when a holder's view is attached to or detached from the window
 *
 * @param <D> DataType
 */
public interface ViewMonitor<D> {
    void onAttachToWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder);

    void onDetachFromWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder);

    interface Any extends ViewMonitor<Object> {
    }

    interface MultiEntry extends ViewMonitor<MultiViewTypeEntry> {
    }
}
