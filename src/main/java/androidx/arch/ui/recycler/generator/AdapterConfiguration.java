/*
 * Builder that collects adapter options, then creates either a plain or an async RecyclerAdapter
 * over the same provider. Setters return this for chaining, and every adapt call creates a new
 * adapter.
 */
package androidx.arch.ui.recycler.generator;

import androidx.arch.ui.recycler.adapter.AsyncRecyclerAdapter;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.data.AsyncDispatcher;
import androidx.arch.ui.recycler.data.DefaultAsyncDispatcher;
import androidx.arch.ui.recycler.provider.BaseMultiViewTypeProvider;
import androidx.recyclerview.widget.DiffUtil;

/**
 * Adapter options of a multi view type provider: diff callback, async dispatcher and stable ids.
 *
 * @param <D> DataType
 */
public final class AdapterConfiguration<D> {

    public final BaseMultiViewTypeProvider<D> mProvider;
    /**
     * Optional for adapt, but required by adaptAsync, which throws IllegalArgumentException when
     * it is unset.
     */
    public DiffUtil.ItemCallback<D> mDiffCallback;
    public AsyncDispatcher mAsyncDispatcher;
    public boolean hasStableId;

    public AdapterConfiguration(BaseMultiViewTypeProvider<D> provider) {
        mProvider = provider;
    }

    public AdapterConfiguration<D> diffCallback(DiffUtil.ItemCallback<D> diffCallback) {
        mDiffCallback = diffCallback;
        return this;
    }

    public AdapterConfiguration<D> asyncDispatcher(AsyncDispatcher dispatcher) {
        mAsyncDispatcher = dispatcher;
        return this;
    }

    public AdapterConfiguration<D> hasStableId(boolean hasStableId) {
        this.hasStableId = hasStableId;
        return this;
    }

    public RecyclerAdapter<D> adapt() {
        // The diff callback may still be null here; the plain adapter gets whatever was set.
        RecyclerAdapter<D> adapter = new RecyclerAdapter<>(mProvider, mDiffCallback);
        // Applied before the adapter is returned, so it has no observers yet; RecyclerView refuses
        // to change this once observers are registered.
        adapter.setHasStableIds(hasStableId);
        return adapter;
    }

    public RecyclerAdapter<D> adaptAsync() {
        if (mDiffCallback == null) {
            throw new IllegalArgumentException("async recycler notify adapter required diffCallback not null");
        }
        // A missing dispatcher is replaced by a new DefaultAsyncDispatcher per adapter; all of
        // them share that class's single background thread.
        RecyclerAdapter<D> adapter = new AsyncRecyclerAdapter<>(mProvider, mDiffCallback,
                mAsyncDispatcher == null ? new DefaultAsyncDispatcher() : mAsyncDispatcher);
        adapter.setHasStableIds(hasStableId);
        return adapter;
    }
}
