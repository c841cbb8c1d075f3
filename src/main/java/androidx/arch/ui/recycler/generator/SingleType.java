/*
 * Builds a RecyclerAdapter for a list that holds a single view type. Chained setters store the
 * creator, event performer, injector, monitor, diff callback, async dispatcher, load-more parts
 * and the stable-id flag. adapt() and adaptAsync() turn those parts into a ViewTypeBinder, while
 * binder() and binderAsync() take a ready binder. Either way the binder is wrapped in a
 * SingleViewTypeProvider, load-more is attached when it was enabled, and makeAdapter() picks a
 * plain or async adapter. Settings must be made before the adapt or binder call, because later
 * changes do not reach an adapter that was already built.
 */
package androidx.arch.ui.recycler.generator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.adapter.AsyncRecyclerAdapter;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.DefaultLoadMoreBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.binder.ViewInjector;
import androidx.arch.ui.recycler.binder.ViewMonitor;
import androidx.arch.ui.recycler.binder.ViewTypeBinder;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.data.AsyncDispatcher;
import androidx.arch.ui.recycler.data.DefaultAsyncDispatcher;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.ViewEventPerformer;
import androidx.arch.ui.recycler.provider.SingleViewTypeProvider;
import androidx.arch.ui.recycler.selection.OnSelectionStateChangedListener;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;
import androidx.recyclerview.widget.DiffUtil;

/**
 * 单个类型的代理类
 *
 * @param <D> 数据类型
 */
public final class SingleType<D> {

    /**
     * Required by adapt() and adaptAsync(); the binder() paths do not use it.
     */
    public ViewTypeCreator<D> mCreator;
    public ViewEventPerformer<D> mPerformer;
    public ViewInjector.Target<D> mInjector;
    public ViewMonitor<D> mMonitor;

    /**
     * Required by adaptAsync(); it is also passed to the plain adapter, where it may be null.
     */
    public DiffUtil.ItemCallback<D> mDiffCallback;
    /**
     * Null means adaptAsync() creates a new DefaultAsyncDispatcher for each adapter it builds.
     */
    public AsyncDispatcher mAsyncDispatcher;
    /**
     * Load-more stays off while this is null; only enableLoadMore sets it.
     */
    public LoadMoreBinder<D> mLoadMoreBinder;
    /**
     * Used only when a load-more binder is present; otherwise it is ignored.
     */
    public LoadMoreBinder.LoadMoreListener mLoadMoreListener;
    /**
     * Defaults to false and is applied to each adapter that is built.
     */
    public boolean hasStableId;

    /**
     * 辅助adapt的最后一步，根据是否支持异步进行dispatcher属性的设置
     *
     * @param provider SingleViewTypeProvider
     * @param isAsync  是否是异步
     * @return RecyclerAdapter
     */
    private RecyclerAdapter<D> makeAdapter(SingleViewTypeProvider<D> provider, boolean isAsync) {
        // For example, adaptAsync() with no dispatcher set takes the first branch and gets an
        // AsyncRecyclerAdapter that owns a fresh DefaultAsyncDispatcher.
        RecyclerAdapter<D> adapter;
        if (isAsync) {
            if (mAsyncDispatcher == null) {
                adapter = new AsyncRecyclerAdapter<>(provider, mDiffCallback, new DefaultAsyncDispatcher());
            } else {
                adapter = new AsyncRecyclerAdapter<>(provider, mDiffCallback, mAsyncDispatcher);
            }
        } else {
            adapter = new RecyclerAdapter<>(provider, mDiffCallback);
        }
        // The flag is set on the new adapter before it is returned, so no RecyclerView is
        // observing it yet, which Android requires for this call.
        adapter.setHasStableIds(hasStableId);
        return adapter;
    }

    public static <D> SingleType<D> type() {
        return new SingleType<>();
    }

    /**
     * 通过给定的数据类型构建 Adapter
     *
     * @return 快速创建一个 Adapter
     */
    public RecyclerAdapter<D> adapt() {
        return adapt(false);
    }

    private RecyclerAdapter<D> adapt(boolean isAsync) {
        if (mCreator == null) {
            throw new IllegalArgumentException("ViewType Creator can not be null");
        }
        // The async adapter is always given a diff callback; without one the build fails here
        // before anything is created.
        if (isAsync && mDiffCallback == null) {
            throw new IllegalArgumentException("async recycler notify adapter required diffCallback not null");
        }
        // A new binder and provider are built on each call, so repeated calls give independent
        // adapters that share the same creator and listeners.
        ViewTypeBinder<D, D> viewTypeBinder = new ViewTypeBinder<>(mCreator, mPerformer, mInjector, mMonitor);
        SingleViewTypeProvider<D> provider = new SingleViewTypeProvider<>(viewTypeBinder);
        if (mLoadMoreBinder != null) {
            if (mLoadMoreListener != null) {
                // This sets the listener on the load-more binder object itself, so a binder passed
                // to enableLoadMore is changed in place.
                mLoadMoreBinder.setLoadMoreListener(mLoadMoreListener);
            }
            provider.enableLoadMore(mLoadMoreBinder);
        }
        return makeAdapter(provider, isAsync);
    }

    /**
     * 通过给定的数据类型构建异步 Adapter
     *
     * @return 快速创建一个 AsyncRecyclerAdapter
     */
    public RecyclerAdapter<D> adaptAsync() {
        return adapt(true);
    }

    public SingleType<D> asyncDispatcher(AsyncDispatcher dispatcher) {
        mAsyncDispatcher = dispatcher;
        return this;
    }

    /**
     * 对当前类型数据进行绑定适配
     *
     * @param binder 绑定数据
     * @return 快速创建一个 RecyclerAdapter
     */
    public RecyclerAdapter<D> binder(AbstractBinder<D, D> binder) {
        return binder(binder, false);
    }

    /**
     * 对当前类型数据进行绑定适配
     *
     * @param binder 绑定数据
     * @return 快速创建一个 AsyncRecyclerAdapter
     */
    public RecyclerAdapter<D> binderAsync(AbstractBinder<D, D> binder) {
        return binder(binder, true);
    }

    public SingleType<D> diffCallback(DiffUtil.ItemCallback<D> diffCallback) {
        mDiffCallback = diffCallback;
        return this;
    }

    /**
     * Each call replaces any earlier load-more binder with a new default one.
     */
    public SingleType<D> enableLoadMore() {
        mLoadMoreBinder = new DefaultLoadMoreBinder<>();
        return this;
    }

    public SingleType<D> enableLoadMore(LoadMoreBinder<D> loadMoreBinder) {
        mLoadMoreBinder = loadMoreBinder;
        return this;
    }

    public SingleType<D> hasStableId(boolean hasStableId) {
        this.hasStableId = hasStableId;
        return this;
    }

    public SingleType<D> injector(ViewInjector.Target<D> injector) {
        mInjector = injector;
        return this;
    }

    /**
     * 给定特定类型的数据，用于获取出现在当前特定类型的视图类型
     *
     * @param creator ViewTypeCreator
     * @return SingleType
     */
    public SingleType<D> layout(ViewTypeCreator<D> creator) {
        mCreator = creator;
        return this;
    }

    public SingleType<D> layout(@LayoutRes int layoutRes) {
        mCreator = (adapter, parent) -> ViewTypeHolder.inflate(layoutRes, parent);
        return this;
    }

    public SingleType<D> loadMoreListener(LoadMoreBinder.LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
        return this;
    }

    public SingleType<D> monitor(ViewMonitor<D> monitor) {
        mMonitor = monitor;
        return this;
    }

    public SingleType<D> performer(ViewEventPerformer<D> performer) {
        mPerformer = performer;
        return this;
    }

    /**
     * The inflated view is not attached to the parent; a null listener means selection changes are
     * dropped.
     */
    public SingleType<D> selectionLayout(@LayoutRes int layout, OnSelectionStateChangedListener listener) {
        mCreator = new ViewTypeCreator<D>() {
            @Override
            public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter, ViewGroup parent) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new SelectionViewHolder(itemView) {
                    @Override
                    public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
                        if (listener != null) {
                            listener.onSelectionStateChanged(this, oldState, newState);
                        }
                    }
                };
            }
        };
        return this;
    }

    /**
     * Builds the provider from the given binder, so the creator, performer, injector and monitor
     * fields are skipped, and no diff callback check is made here.
     */
    private RecyclerAdapter<D> binder(AbstractBinder<D, D> binder, boolean isAsync) {
        SingleViewTypeProvider<D> provider = new SingleViewTypeProvider<>(binder);
        if (mLoadMoreBinder != null) {
            if (mLoadMoreListener != null) {
                mLoadMoreBinder.setLoadMoreListener(mLoadMoreListener);
            }
            provider.enableLoadMore(mLoadMoreBinder);
        }
        return makeAdapter(provider, isAsync);
    }
}
