/*
 * Collects the parts of a view type whose match is decided by a TypeFilter rather than by a key,
 * and registers them with a MultiAutoDeclareProvider. Chained setters fill the creator, performer,
 * injector and monitor fields. save() builds a ViewTypeBinder from them and registers it without a
 * key, while binder() registers a given binder instead. Both return the provider, so several such
 * types can be added to it in turn. A creator must be set before save().
 */
package androidx.arch.ui.recycler.generator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.TypeFilter;
import androidx.arch.ui.recycler.binder.ViewInjector;
import androidx.arch.ui.recycler.binder.ViewMonitor;
import androidx.arch.ui.recycler.binder.ViewTypeBinder;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.ViewEventPerformer;
import androidx.arch.ui.recycler.provider.MultiAutoDeclareProvider;
import androidx.arch.ui.recycler.selection.OnSelectionStateChangedListener;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

/**
 * 自动筛选类型匹配的类型代理类
 *
 * @param <D> 数据类型
 */
public final class _TypeAuto<D> {

    /**
     * Provider that receives every registration; it is never null after construction.
     */
    public final MultiAutoDeclareProvider<D> mTarget;

    /**
     * Required by save(); the last layout or selectionLayout call decides which creator is used.
     */
    public ViewTypeCreator<D> mCreator;
    @SuppressWarnings("unchecked")
    public ViewEventPerformer<D> mPerformer;
    /**
     * Its data type is left open so that an injector for any subtype F of D fits.
     */
    @SuppressWarnings("unchecked")
    public ViewInjector<D, ?> mInjector;
    @SuppressWarnings("unchecked")
    public ViewMonitor<D> mMonitor;

    /**
     * A null provider is rejected here, which also covers type(MultiAutoDeclareProvider) called
     * with null.
     */
    public _TypeAuto(MultiAutoDeclareProvider<D> target) {
        if (target == null) {
            throw new IllegalArgumentException("target can not be null");
        }
        mTarget = target;
    }

    /**
     * Only the creator is checked; the other three parts may be null when passed on.
     */
    private ViewTypeBinder<D, ?> executeBindings() {
        if (mCreator == null) {
            throw new IllegalArgumentException("ViewTypeCreator can not be null");
        }
        return new ViewTypeBinder<>(mCreator, mPerformer, mInjector, mMonitor);
    }

    /**
     * The filter is checked before a provider is built around it, so a null filter throws here and
     * not later.
     */
    public static <D> _TypeAuto<D> type(TypeFilter<D> typeDecider) {
        if (typeDecider == null) {
            throw new IllegalArgumentException("typeDecider can not be null");
        }
        return new _TypeAuto<D>(new MultiAutoDeclareProvider<>(typeDecider));
    }

    public static <D> _TypeAuto<D> type(MultiAutoDeclareProvider<D> target) {
        return new _TypeAuto<>(target);
    }

    /**
     * Registers the binder as given and ignores the fields of this object; no key is passed.
     */
    public MultiAutoDeclareProvider<D> binder(AbstractBinder<D, ?> binder) {
        mTarget.register(binder);
        return mTarget;
    }

    @SuppressWarnings("unchecked")
    public <F extends D> _TypeAuto<D> injector(ViewInjector<D, F> injector) {
        mInjector = injector;
        return this;
    }

    public _TypeAuto<D> layout(ViewTypeCreator<D> creator) {
        mCreator = creator;
        return this;
    }

    public _TypeAuto<D> layout(@LayoutRes int layoutRes) {
        // The captured layoutRes is inflated again each time a holder is needed.
        mCreator = (adapter, parent) -> ViewTypeHolder.inflate(layoutRes, parent);
        return this;
    }

    @SuppressWarnings("unchecked")
    public _TypeAuto<D> monitor(ViewMonitor<D> monitor) {
        mMonitor = monitor;
        return this;
    }

    @SuppressWarnings("unchecked")
    public _TypeAuto<D> performer(ViewEventPerformer<D> performer) {
        mPerformer = performer;
        return this;
    }

    /**
     * Throws IllegalArgumentException, and registers nothing, if no creator was set.
     */
    public MultiAutoDeclareProvider<D> save() {
        ViewTypeBinder<D, ?> binder = executeBindings();
        mTarget.register(binder);
        return mTarget;
    }

    public _TypeAuto<D> selectionLayout(@LayoutRes int layout, OnSelectionStateChangedListener listener) {
        mCreator = new ViewTypeCreator<D>() {
            @Override
            public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter, ViewGroup parent) {
                // attachToRoot is false, so the parent is used only for the layout params.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new SelectionViewHolder(itemView) {
                    @Override
                    public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
                        // A null listener is allowed and leaves selection changes unreported.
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
