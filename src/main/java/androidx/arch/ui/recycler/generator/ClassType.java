/*
 * Collects the parts of one view type keyed by a data Class and registers them with a
 * MultiClassProvider. Each setter fills a mutable field and returns this, so calls can be chained.
 * save() builds a ViewTypeBinder from those fields and registers it under mTypeClass, while
 * binder() registers a ready-made binder directly. Both return the provider, so several classes
 * can be declared on one provider one after another. A creator must be set through a layout method
 * before save() is called.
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
import androidx.arch.ui.recycler.provider.MultiClassProvider;
import androidx.arch.ui.recycler.selection.OnSelectionStateChangedListener;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

/**
 * 使用 Class 作为类型的代理类
 *
 * @param <D> 数据类型
 */
public final class ClassType<D> {

    /**
     * Provider that save() and binder() register into; it is never null once constructed.
     */
    public final MultiClassProvider mTarget;
    /**
     * Registration key; the constructor does not check it for null.
     */
    public final Class<D> mTypeClass;

    /**
     * Required by save(); each layout or selectionLayout call replaces the previous creator, so
     * the last call wins.
     */
    public ViewTypeCreator<Object> mCreator;
    @SuppressWarnings("unchecked")
    public ViewEventPerformer<Object> mPerformer;
    @SuppressWarnings("unchecked")
    public ViewInjector<Object, D> mInjector;
    @SuppressWarnings("unchecked")
    public ViewMonitor<Object> mMonitor;

    /**
     * Rejects a null provider here, so a later register call cannot fail on it.
     */
    public ClassType(MultiClassProvider target, Class<D> typeClass) {
        if (target == null) {
            throw new IllegalArgumentException("target can not be null");
        }
        mTarget = target;
        mTypeClass = typeClass;
    }

    /**
     * Only the creator is checked; performer, injector and monitor may still be null when they are
     * handed to ViewTypeBinder.
     */
    private ViewTypeBinder<Object, D> executeBindings() {
        if (mCreator == null) {
            throw new IllegalArgumentException("ViewTypeCreator can not be null");
        }
        return new ViewTypeBinder<>(mCreator, mPerformer, mInjector, mMonitor);
    }

    /**
     * Starts a new, empty provider; to add more classes, pass the returned provider to the
     * two-argument overload.
     */
    public static <D> ClassType<D> type(Class<D> typeClass) {
        return new ClassType<>(new MultiClassProvider(), typeClass);
    }

    public static <D> ClassType<D> type(MultiClassProvider target, Class<D> typeClass) {
        return new ClassType<>(target, typeClass);
    }

    /**
     * Bypasses the builder: the creator, performer, injector and monitor fields are not used here.
     */
    public MultiClassProvider binder(AbstractBinder<Object, D> binder) {
        mTarget.register(mTypeClass, binder);
        return mTarget;
    }

    @SuppressWarnings("unchecked")
    public ClassType<D> injector(ViewInjector.Any<D> injector) {
        mInjector = injector;
        return this;
    }

    public ClassType<D> layout(ViewTypeCreator.Any creator) {
        mCreator = creator;
        return this;
    }

    public ClassType<D> layout(@LayoutRes int layoutRes) {
        // The lambda captures layoutRes and inflates it each time the adapter asks for a new
        // holder.
        mCreator = (adapter, parent) -> ViewTypeHolder.inflate(layoutRes, parent);
        return this;
    }

    @SuppressWarnings("unchecked")
    public ClassType<D> monitor(ViewMonitor.Any monitor) {
        mMonitor = monitor;
        return this;
    }

    @SuppressWarnings("unchecked")
    public ClassType<D> performer(ViewEventPerformer.Any performer) {
        mPerformer = performer;
        return this;
    }

    /**
     * Throws IllegalArgumentException if no layout has been set; nothing is registered in that
     * case.
     */
    public MultiClassProvider save() {
        ViewTypeBinder<Object, D> binder = executeBindings();
        mTarget.register(mTypeClass, binder);
        return mTarget;
    }

    public ClassType<D> selectionLayout(@LayoutRes int layout, OnSelectionStateChangedListener listener) {
        mCreator = new ViewTypeCreator<Object>() {
            @Override
            public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<Object> adapter, ViewGroup parent) {
                // attachToRoot is false so the adapter can attach the view itself, while the
                // parent still supplies its layout params.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new SelectionViewHolder(itemView) {
                    @Override
                    public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
                        // A null listener is allowed, and selection changes then pass silently.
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
