package androidx.arch.ui.recycler.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.data.FastDataSet;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.OnItemClickListener;
import androidx.arch.ui.recycler.listener.OnItemLongClickListener;
import androidx.arch.ui.recycler.provider.ViewTypeProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The RecycleAdapter Implementation Class For Support {@link ViewTypeProvider}
 *
 * @param <D> DataType
 */
public class RecyclerAdapter<D> extends DataSetAdapter<D> {
    /**
     * Supported By {@link ViewTypeProvider}
     */
    public final ViewTypeProvider<D> mProvider;

    /**
     * Construct {@link RecyclerAdapter} with {@link ViewTypeProvider} implementation
     * and no {@link DiffUtil.ItemCallback}
     *
     * @param provider  {@link ViewTypeProvider} implementation
     */
    public RecyclerAdapter(ViewTypeProvider<D> provider) {
        // No DiffUtil callback, so the data set gets null.
        this(provider, null);
    }

    /**
     * Construct {@link RecyclerAdapter} with {@link ViewTypeProvider} implementation
     * and the given {@link DiffUtil.ItemCallback}
     *
     * @param provider  {@link ViewTypeProvider} implementation
     * @param callback   {@link DiffUtil.ItemCallback}
     */
    public RecyclerAdapter(ViewTypeProvider<D> provider, DiffUtil.ItemCallback<D> callback) {
        super(callback);
        this.mProvider = provider;
    }

    @NonNull
    @Override
    public DataSet<D> createDataSet(@Nullable DiffUtil.ItemCallback<D> callback) {
        // Runs inside the superclass constructor, so mProvider is still null here.
        return new FastDataSet<>(this, callback);
    }

    @Override
    public RecyclerAdapter<D> attachTo(RecyclerView recyclerView) {
        // Overridden only to narrow the return type for chaining.
        super.attachTo(recyclerView);
        return this;
    }

    /**
     * Look up view type by given position
     *
     * @param position   list position
     * @return  view type
     */
    @Override
    public final int getItemViewType(int position) {
        // Every position, including the load-more item, gets its view type from the provider.
        return mProvider.getItemViewType(this, position);
    }

    /**
     * Create a {@link ViewTypeHolder} instance by the {@link ViewTypeProvider}
     * <p>
     * Click listeners are registered only for non-negative view types.
     *
     * @param parent   {@link ViewGroup}
     * @param viewType view type
     * @return {@link ViewTypeHolder}
     */
    @NonNull
    @Override
    public final ViewTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewTypeHolder holder = mProvider.onCreateViewHolder(this, parent, viewType);
        // Negative view types, such as the load-more item, never get click or long-click handlers.
        if (viewType < 0) return holder;
        fireItemClickEvent(holder);
        fireItemLongClickEvent(holder);
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewTypeHolder holder) {
        super.onViewAttachedToWindow(holder);
        mProvider.onAttachToWindow(this, holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewTypeHolder holder) {
        super.onViewDetachedFromWindow(holder);
        mProvider.onDetachFromWindow(this, holder);
    }

    /**
     * Custom handling of the view when recycled.
     *
     * @param holder {@link RecyclerView.ViewHolder}
     */
    @Override
    public final void onViewRecycled(@NonNull ViewTypeHolder holder) {
        super.onViewRecycled(holder);
        // Provider cleanup runs after the framework's own recycle handling.
        mProvider.onUnbindViewHolder(this, holder);
    }

    @Override
    public RecyclerAdapter<D> setItemClickListener(OnItemClickListener l) {
        super.setItemClickListener(l);
        return this;
    }

    @Override
    public RecyclerAdapter<D> setItemLongClickListener(OnItemLongClickListener l) {
        super.setItemLongClickListener(l);
        return this;
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewTypeHolder holder, int position) {
        // The provider binds first, then the holder's own hook runs. This path passes null
        // payloads.
        mProvider.onBindViewHolder(this, position, holder, null);
        holder.onBindViewHolder(position);
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewTypeHolder holder, int position, @NonNull List<Object> payloads) {
        mProvider.onBindViewHolder(this, position, holder, payloads);
        holder.onBindViewHolder(position);
    }

    /**
     * @return {@link ViewTypeProvider}
     */
    @NonNull
    public final ViewTypeProvider<D> getTypeProvider() {
        return mProvider;
    }

    /**
     * @return True if enable loading more functions
     */
    @Override
    public final boolean isEnableLoadMore() {
        return mProvider.isEnableLoadMore();
    }

    /**
     * Mark load more event complete to {@link LoadMoreBinder}
     *
     * @param state current state
     */
    @SuppressWarnings("unchecked unused")
    public void markLoadMoreCompleted(int state) {
        // Does nothing when load more is disabled, even if a binder is registered.
        if (!mProvider.isEnableLoadMore()) return;
        // -2 is the view type of the load more item
        AbstractBinder binder = mProvider.findViewBinderByType(LoadMoreBinder.VIEW_TYPE_LOAD_MORE);
        if (binder == null) return;
        // Assumes the binder registered for this type is a LoadMoreBinder. Any other type throws
        // ClassCastException.
        LoadMoreBinder lmBinder = (LoadMoreBinder) binder;
        lmBinder.setCurrentState(state);
        // The state is stored even while detached, but the view is refreshed only when a
        // RecyclerView is bound.
        RecyclerView rv = getRecyclerView();
        if (rv != null) {
            lmBinder.refreshState(rv);
        }
    }
}
