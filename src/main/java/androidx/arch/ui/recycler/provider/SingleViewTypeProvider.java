/*
 * Serves lists with one item layout and an optional load-more row. Every position maps to view
 * type 0 and mBinder, except that once a load-more binder is set, the last adapter position maps
 * to the load-more type and mLoadMoreBinder. Each callback branches on the holder's type. After
 * the main binder binds an item, onPostBindViewHolder runs as a hook for subclasses.
 */
package androidx.arch.ui.recycler.provider;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import java.util.List;

/**
 * 适配单类型的adapter
 * <p>
 * 此适配器支持LoadMore功能
 */
public class SingleViewTypeProvider<D> implements ViewTypeProvider<D> {

    public final AbstractBinder<D, D> mBinder;
    /**
     * Null means load-more is off, and enableLoadMore(null) turns it off again.
     */
    public LoadMoreBinder<D> mLoadMoreBinder;

    public SingleViewTypeProvider(@NonNull AbstractBinder<D, D> holderBinder) {

        this.mBinder = holderBinder;
    }

    /**
     * 开启加载更多支持
     *
     * @param loadMoreBinder viewBinder to define and bind the loadMore view
     */
    public SingleViewTypeProvider<D> enableLoadMore(LoadMoreBinder<D> loadMoreBinder) {
        this.mLoadMoreBinder = loadMoreBinder;
        return this;
    }

    @Override
    public int getItemViewType(RecyclerAdapter<D> adapter, int position) {
        // Treats the last adapter position as the load-more row. Example: with an item count of 11
        // and a load-more binder set, positions 0 to 9 get type 0 and position 10 gets the
        // load-more type.
        if (mLoadMoreBinder != null && position == adapter.getItemCount() - 1) {
            // load-more view type
            return LoadMoreBinder.VIEW_TYPE_LOAD_MORE;
        }
        // Every item row uses this one fixed type.
        return 0;
    }

    @Override
    public AbstractBinder<D, ?> findViewBinderByClass(Class<?> viewTypeClass) {
        if (LoadMoreBinder.class.isAssignableFrom(viewTypeClass)) {
            return mLoadMoreBinder;
        }
        // Lookup by class only knows the load-more binder; the item binder is never returned.
        return null;
    }

    @Override
    public AbstractBinder<D, ?> findViewBinderByType(int viewType) {
        if (viewType == LoadMoreBinder.VIEW_TYPE_LOAD_MORE) {
            return mLoadMoreBinder;
        }
        // Type 0 also returns null, so the item binder is reached only through the callbacks
        // below.
        return null;
    }

    @Override
    public boolean isEnableLoadMore() {
        return mLoadMoreBinder != null;
    }

    @Override
    public void onAttachToWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        if (holder.getItemViewType() == LoadMoreBinder.VIEW_TYPE_LOAD_MORE) {
            // A missing load-more binder is ignored here instead of failing.
            if (mLoadMoreBinder == null) {
                return;
            }
            mLoadMoreBinder.onAttachToWindow(adapter, holder);
        } else {
            mBinder.onAttachToWindow(adapter, holder);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerAdapter<D> adapter, int position, @NonNull ViewTypeHolder holder, List<Object> payloads) {
        if (holder.getItemViewType() == LoadMoreBinder.VIEW_TYPE_LOAD_MORE) {
            // The load-more binder receives the position, while the item binder receives the item
            // fetched from the adapter.
            mLoadMoreBinder.onBindViewHolder(adapter, position, holder, payloads);
        } else {
            D obj = adapter.getItem(position);
            mBinder.onBindViewHolder(adapter, obj, holder, payloads);
            // Runs only for item rows, after the item binder has bound the holder.
            onPostBindViewHolder(adapter, obj, holder);
        }
    }

    @Override
    public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter, @NonNull ViewGroup parent, int viewType) {
        if (viewType == LoadMoreBinder.VIEW_TYPE_LOAD_MORE) {

            // Relies on the load-more type being produced only when mLoadMoreBinder is set.
            return mLoadMoreBinder.onCreateViewHolder(adapter, parent);
        }
        return mBinder.onCreateViewHolder(adapter, parent);
    }

    /**
     * 当{@link #onBindViewHolder(RecyclerAdapter, int, ViewTypeHolder, List)}之后触发
     */
    public void onPostBindViewHolder(RecyclerAdapter<D> adapter, D model, ViewTypeHolder holder) {

    }

    @Override
    public void onDetachFromWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        if (holder.getItemViewType() == LoadMoreBinder.VIEW_TYPE_LOAD_MORE) {
            if (mLoadMoreBinder == null) {
                return;
            }
            mLoadMoreBinder.onDetachFromWindow(adapter, holder);
        } else {
            mBinder.onDetachFromWindow(adapter, holder);
        }
    }

    @Override
    public void onUnbindViewHolder(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        if (holder.getItemViewType() == LoadMoreBinder.VIEW_TYPE_LOAD_MORE) {
            if (mLoadMoreBinder == null) {
                return;
            }
            mLoadMoreBinder.onUnbindViewHolder(adapter, holder);
        } else {
            mBinder.onUnbindViewHolder(adapter, holder);
        }

    }
}
