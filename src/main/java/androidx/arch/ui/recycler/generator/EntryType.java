/*
 * Collects the parts of one view type keyed by an int view type and registers them with a
 * MultiEntryProvider, whose data items are MultiViewTypeEntry objects. Chained setters fill the
 * creator, performer, injector and monitor fields. save() turns those fields into a ViewTypeBinder
 * and registers it under mViewType, while binder() registers a finished binder instead. Both
 * return the shared provider, so further view types can be declared on it. save() needs a creator,
 * which comes from one of the layout methods.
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
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;
import androidx.arch.ui.recycler.provider.MultiEntryProvider;
import androidx.arch.ui.recycler.selection.OnSelectionStateChangedListener;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

/**
 * 使用 MultiViewTypeEntry 的 ViewType 作为类型的代理类
 *
 * @param <D> 数据类型
 */
public final class EntryType<D extends MultiViewTypeEntry> {

    /**
     * Provider shared by every EntryType declared against it; it is never null after construction.
     */
    public final MultiEntryProvider mTarget;
    /**
     * Key under which the binder is registered; any int is accepted here without a check.
     */
    public final int mViewType;

    /**
     * Must be set before save(); a later layout or selectionLayout call overwrites an earlier one.
     */
    public ViewTypeCreator<MultiViewTypeEntry> mCreator;
    @SuppressWarnings("unchecked")
    public ViewEventPerformer<MultiViewTypeEntry> mPerformer;
    @SuppressWarnings("unchecked")
    public ViewInjector<MultiViewTypeEntry, D> mInjector;
    @SuppressWarnings("unchecked")
    public ViewMonitor<MultiViewTypeEntry> mMonitor;

    public EntryType(MultiEntryProvider target, int viewType) {
        // The assignment happens before the null check, but a thrown exception still stops
        // construction.
        mViewType = viewType;
        if (target == null) {
            throw new IllegalArgumentException("target can not be null");
        }
        mTarget = target;
    }

    /**
     * Fails fast when the creator is missing; the optional parts may be null when they are passed
     * on.
     */
    private ViewTypeBinder<MultiViewTypeEntry, D> executeBindings() {
        if (mCreator == null) {
            throw new IllegalArgumentException("ViewTypeCreator can not be null");
        }
        return new ViewTypeBinder<>(mCreator, mPerformer, mInjector, mMonitor);
    }

    /**
     * Creates a fresh provider; reuse the provider returned by save() or binder() with the
     * two-argument overload to add more view types.
     */
    public static <D extends MultiViewTypeEntry> EntryType<D> type(int viewType) {
        return new EntryType<>(new MultiEntryProvider(), viewType);
    }

    public static <D extends MultiViewTypeEntry> EntryType<D> type(MultiEntryProvider target, int viewType) {
        return new EntryType<>(target, viewType);
    }

    /**
     * Registers the given binder as is, so the creator and other fields set on this object are
     * ignored.
     */
    public MultiEntryProvider binder(AbstractBinder<MultiViewTypeEntry, D> binder) {
        mTarget.register(mViewType, binder);
        return mTarget;
    }

    @SuppressWarnings("unchecked")
    public EntryType<D> injector(ViewInjector.MultiEntry<D> injector) {
        mInjector = injector;
        return this;
    }

    public EntryType<D> layout(ViewTypeCreator.MultiEntry creator) {
        mCreator = creator;
        return this;
    }

    public EntryType<D> layout(@LayoutRes int layoutRes) {
        // Each holder request inflates layoutRes again through the captured value.
        mCreator = (adapter, parent) -> ViewTypeHolder.inflate(layoutRes, parent);
        return this;
    }

    @SuppressWarnings("unchecked")
    public EntryType<D> monitor(ViewMonitor.MultiEntry monitor) {
        mMonitor = monitor;
        return this;
    }

    @SuppressWarnings("unchecked")
    public EntryType<D> performer(ViewEventPerformer.MultiEntry performer) {
        mPerformer = performer;
        return this;
    }

    /**
     * Throws IllegalArgumentException before registering anything if no creator was set.
     */
    public MultiEntryProvider save() {
        ViewTypeBinder<MultiViewTypeEntry, D> binder = executeBindings();
        mTarget.register(mViewType, binder);
        return mTarget;
    }

    public EntryType<D> selectionLayout(@LayoutRes int layout, OnSelectionStateChangedListener listener) {
        mCreator = new ViewTypeCreator<MultiViewTypeEntry>() {
            @Override
            public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<MultiViewTypeEntry> adapter, ViewGroup parent) {
                // The view is inflated without being attached, so RecyclerView can add it to the
                // parent later.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new SelectionViewHolder(itemView) {
                    @Override
                    public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
                        // With a null listener, selection state changes are ignored.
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
