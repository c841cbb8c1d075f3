/*
 * Collects the parts of one view type keyed by an int chosen by the caller, and registers them
 * with a MultiDeclareProvider. Chained setters fill the creator, performer, injector and monitor
 * fields. save() builds a ViewTypeBinder and registers it under viewType, while binder() registers
 * a given binder under the same key. Both return the provider for further declarations. Unlike the
 * other builders, there is no factory that creates a provider, so one must always be supplied.
 */
package androidx.arch.ui.recycler.generator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.ViewInjector;
import androidx.arch.ui.recycler.binder.ViewMonitor;
import androidx.arch.ui.recycler.binder.ViewTypeBinder;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.ViewEventPerformer;
import androidx.arch.ui.recycler.provider.MultiDeclareProvider;
import androidx.arch.ui.recycler.selection.OnSelectionStateChangedListener;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

/**
 * 使用 ViewType 作为类型的代理类
 *
 * @param <D> 数据类型
 */
public final class _TypeUser<D> {

    /**
     * The caller's provider; the constructor guarantees it is not null.
     */
    public final MultiDeclareProvider<D> mTarget;
    /**
     * 视图类型
     */
    public final int viewType;

    /**
     * Needed by save(); later layout calls replace earlier ones.
     */
    public ViewTypeCreator<D> mCreator;
    @SuppressWarnings("unchecked")
    public ViewEventPerformer<D> mPerformer;
    /**
     * Its data type is left open, so the injector may target any subtype of D.
     */
    @SuppressWarnings("unchecked")
    public ViewInjector<D, ?> mInjector;
    @SuppressWarnings("unchecked")
    public ViewMonitor<D> mMonitor;

    /**
     * Rejects a null provider; viewType itself is accepted without a check.
     */
    public _TypeUser(MultiDeclareProvider<D> target, int viewType) {
        if (target == null) {
            throw new IllegalArgumentException("target can not be null");
        }
        this.viewType = viewType;
        mTarget = target;
    }

    /**
     * Fails when no creator is set; performer, injector and monitor may be null.
     */
    private ViewTypeBinder<D, ?> executeBindings() {
        if (mCreator == null) {
            throw new IllegalArgumentException("ViewTypeCreator can not be null");
        }
        return new ViewTypeBinder<>(mCreator, mPerformer, mInjector, mMonitor);
    }


    public static <D> _TypeUser<D> type(MultiDeclareProvider<D> target, int viewType) {
        return new _TypeUser<D>(target, viewType);
    }

    /**
     * The builder fields are not used; the given binder is registered under viewType directly.
     */
    public MultiDeclareProvider<D> binder(AbstractBinder<D, ?> binder) {
        mTarget.register(viewType, binder);
        return mTarget;
    }

    @SuppressWarnings("unchecked")
    public <F extends D> _TypeUser<D> injector(ViewInjector<D, F> injector) {
        mInjector = injector;
        return this;
    }

    public _TypeUser<D> layout(ViewTypeCreator<D> creator) {
        mCreator = creator;
        return this;
    }

    public _TypeUser<D> layout(@LayoutRes int layoutRes) {
        // Inflates the captured layoutRes each time the adapter needs a holder.
        mCreator = (adapter, parent) -> ViewTypeHolder.inflate(layoutRes, parent);
        return this;
    }

    @SuppressWarnings("unchecked")
    public _TypeUser<D> monitor(ViewMonitor<D> monitor) {
        mMonitor = monitor;
        return this;
    }

    @SuppressWarnings("unchecked")
    public _TypeUser<D> performer(ViewEventPerformer<D> performer) {
        mPerformer = performer;
        return this;
    }

    /**
     * If no layout was set, the exception is thrown before registration, so the provider stays
     * unchanged.
     */
    public MultiDeclareProvider<D> save() {
        ViewTypeBinder<D, ?> binder = executeBindings();
        mTarget.register(viewType, binder);
        return mTarget;
    }

    public _TypeUser<D> selectionLayout(@LayoutRes int layout, OnSelectionStateChangedListener listener) {
        mCreator = new ViewTypeCreator<D>() {
            @Override
            public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter, ViewGroup parent) {
                // The view is created unattached so RecyclerView can add it to the parent later.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new SelectionViewHolder(itemView) {
                    @Override
                    public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
                        // Selection changes are dropped when no listener was given.
                        if (listener != null) {
                            listener.onSelectionStateChanged(this, oldState, newState);
                        }
                    }
                };
            }
        };
        return this;
    }
}
