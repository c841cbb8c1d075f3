/*
 * Each holder lifecycle step is forwarded to one of four pluggable objects. mCreator builds
 * holders, mPerformer wires up child events, mInjector binds and unbinds data, and mMonitor hears
 * attach and detach. The creator is required; when any of the others is null, its steps do
 * nothing.
 */
package androidx.arch.ui.recycler.binder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.ViewEventPerformer;

import java.util.List;

/**
 * 默认ViewType绑定
 */
public final class ViewTypeBinder<D, F extends D> extends AbstractBinder<D, F> {
    /**
     * ViewHolder创建监听
     */
    public final ViewTypeCreator<D> mCreator;

    /**
     * 事件绑定监听
     */
    public final ViewEventPerformer<D> mPerformer;

    /**
     * 数据绑定监听
     */
    public final ViewInjector<D, F> mInjector;

    /**
     * ViewHolder状态监听
     */
    public final ViewMonitor<D> mMonitor;

    /**
     * Built with only a creator, the binder creates holders but binds no data and reacts to no
     * events.
     */
    public ViewTypeBinder(ViewTypeCreator<D> creator) {
        this(creator, null, null, null);
    }

    public ViewTypeBinder(ViewTypeCreator<D> creator, ViewEventPerformer<D> performer, ViewInjector<D, F> injector, ViewMonitor<D> monitor) {
        this.mCreator = creator;
        this.mPerformer = performer;
        this.mInjector = injector;
        this.mMonitor = monitor;
        // The check runs after the fields are assigned, but a null creator still fails
        // construction, so mCreator is non-null in every instance and onCreateViewTypeHolder can
        // call it without a check.
        if (creator == null) {
            throw new IllegalArgumentException("ViewTypeCreator can not be null");
        }
    }

    @Override
    public final void onAttachToWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        if (mMonitor != null) {
            mMonitor.onAttachToWindow(adapter, holder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerAdapter<D> adapter, F itemData,
                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {
        if (mInjector != null) {
            mInjector.onBindViewHolder(adapter, itemData, holder, payloads);
        }
    }

    @Override
    public ViewTypeHolder onCreateViewTypeHolder(RecyclerAdapter<D> adapter, ViewGroup parent) {
        // The creator's holder goes back to AbstractBinder.onCreateViewHolder, which then calls
        // registerChildViewClickEvent on it.
        return mCreator.onCreateViewHolder(adapter, parent);
    }

    @Override
    public final void onDetachFromWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        if (mMonitor != null) {
            mMonitor.onDetachFromWindow(adapter, holder);
        }
    }

    @Override
    public final void onUnbindViewHolder(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        // Unbinding goes to the injector, the same object that binds, and not to the monitor.
        if (mInjector != null) {
            mInjector.onUnbindViewHolder(adapter, holder);
        }
    }

    @Override
    public void registerChildViewClickEvent(RecyclerAdapter<D> adapter, ViewTypeHolder holder, ViewGroup parent) {
        // AbstractBinder.onCreateViewHolder calls this once, right after each holder is created,
        // so the performer sets up events one time per holder and not on every bind.
        if (mPerformer != null) {
            mPerformer.onPerformEvent(adapter, holder, parent);
        }
    }
}
