/*
 * Hook to attach child view listeners once, when a holder is created, instead of on every bind.
 * Any and MultiEntry fix the data type.
 */
package androidx.arch.ui.recycler.listener;

import android.view.ViewGroup;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

/**
 * Called once for each created holder, to register its child view events
 *
 * @param <D> DataType
 */
public interface ViewEventPerformer<D> {
    void onPerformEvent(RecyclerAdapter<D> adapter, ViewTypeHolder holder, ViewGroup parent);

    interface Any extends ViewEventPerformer<Object> {
    }

    interface MultiEntry extends ViewEventPerformer<MultiViewTypeEntry> {
    }
}
