/*
 * Contract a RecyclerAdapter delegates to. It maps positions to view types, creates and binds
 * holders for a type, and relays window and unbind events. It also reports whether load more is
 * enabled and finds the binder registered for a view type or class.
 */
package androidx.arch.ui.recycler.provider;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import java.util.List;

/**
 * Gives a {@link RecyclerAdapter} its view types and the binders behind them
 *
 * @param <D> DataType
 */
public interface ViewTypeProvider<D> {

    int getItemViewType(RecyclerAdapter<D> adapter, int position);

    ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter, @NonNull ViewGroup parent, int viewType);

    /**
     * Payloads are passed through for partial rebinding; an empty list means a full bind.
     */
    void onBindViewHolder(RecyclerAdapter<D> adapter, int position, @NonNull ViewTypeHolder holder, List<Object> payloads);

    void onAttachToWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder);

    void onDetachFromWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder);

    void onUnbindViewHolder(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder);

    boolean isEnableLoadMore();

    AbstractBinder<D, ?> findViewBinderByType(int viewType);

    AbstractBinder<D, ?> findViewBinderByClass(Class<?> viewTypeClass);
}
