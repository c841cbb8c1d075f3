/*
 * Routes RecyclerView adapter callbacks to binders, keyed by integer view type. Subclasses supply
 * resolveItemViewType. getItemViewType adds a load-more row right after the last collection item
 * when a binder is registered under the load-more type. Create, bind, attach, detach and unbind
 * look up the holder's type in mTypes. When no binder matches, the mUnknownBinder fallback is used
 * if one is set; otherwise create, bind and attach throw, while detach and unbind do nothing.
 * Configuration methods return this so calls can be chained.
 */
package androidx.arch.ui.recycler.provider;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.DefaultLoadMoreBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.generator.AdapterConfiguration;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public abstract class BaseMultiViewTypeProvider<D> implements ViewTypeProvider<D> {
    /**
     * Returned for positions past the load-more row. Subclasses also return it for items that no
     * registered type matches, and those items then go through the unknown-binder fallback unless
     * a binder is registered under -1.
     */
    public static final int UN_KNOWN_VIEW_TYPE = -1;

    /**
     * Shared fallback installed by enableUnknownViewType(). It binds nothing and creates a
     * zero-sized Space, so unmatched rows take no room instead of throwing.
     */
    public static final AbstractBinder.Target<?> UNKNOWN_VIEW_BINDER = new AbstractBinder.Target<Object>() {

        @Override
        public void onBindViewHolder(RecyclerAdapter<Object> adapter, Object item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
        }

        @Override
        public ViewTypeHolder onCreateViewTypeHolder(RecyclerAdapter<Object> adapter, ViewGroup parent) {
            Context context = parent.getContext();
            // an empty, zero-sized placeholder view for unmatched view types
            Space space = new Space(context);
            // The 0 by 0 layout params keep the placeholder from taking any width or height in the
            // list.
            space.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return new ViewTypeHolder(space);
        }
    };

    /**
     * Maps view type to binder. put replaces, so registering a type twice keeps only the last
     * binder. Subclasses also scan it to find binders by class.
     */
    public final SparseArray<AbstractBinder<D, ?>> mTypes = new SparseArray<>();
    /**
     * Null means there is no fallback, so unmatched types throw on create, bind and attach.
     */
    public AbstractBinder.Target<D> mUnknownBinder;

    public abstract int resolveItemViewType(RecyclerAdapter<D> adapter, int position);


    @Override
    public final AbstractBinder<D, ?> findViewBinderByType(int viewType) {
        return mTypes.get(viewType);
    }

    @Override
    public final int getItemViewType(RecyclerAdapter<D> adapter, int position) {
        // Example: with 10 items and load-more on, positions 0 to 9 go to resolveItemViewType,
        // position 10 is the load-more row, and anything above 10 is unknown.
        if (isEnableLoadMore()) {
            int endPosition = adapter.getCollections().size();
            if (position == endPosition) {
                // load-more view type
                return LoadMoreBinder.VIEW_TYPE_LOAD_MORE;
            } else if (position > endPosition) {
                return UN_KNOWN_VIEW_TYPE;
            }
        }
        return resolveItemViewType(adapter, position);
    }

    @Override
    public final boolean isEnableLoadMore() {
        // Load-more is on exactly when a binder sits under the load-more type, whether it was
        // added by enableLoadMore or by a plain register call.
        return findViewBinderByType(LoadMoreBinder.VIEW_TYPE_LOAD_MORE) != null;
    }

    @Override
    public final void onAttachToWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        int itemViewType = holder.getItemViewType();
        AbstractBinder<D, ?> binder = findViewBinderByType(itemViewType);
        // Attach, bind and create must find either a binder or the fallback; detach and unbind
        // below skip the holder instead.
        if (binder == null) {
            if (mUnknownBinder == null) {
                throw new NullPointerException("No ViewTypeBinder registered for ViewType " + itemViewType);
            }
            //noinspection unchecked
            mUnknownBinder.onAttachToWindow(adapter, holder);
        } else {
            binder.onAttachToWindow(adapter, holder);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerAdapter<D> adapter, int position, @NonNull ViewTypeHolder holder, List<Object> payloads) {
        int itemViewType = holder.getItemViewType();
        AbstractBinder<D, ?> binder = findViewBinderByType(itemViewType);
        if (binder == null) {
            if (mUnknownBinder == null) {
                throw new NullPointerException("No ViewTypeBinder registered for ViewType " + itemViewType);
            }

            //noinspection unchecked
            mUnknownBinder.onBindViewHolder(adapter, position, holder, payloads);
        } else {
            binder.onBindViewHolder(adapter, position, holder, payloads);
        }
    }

    @Override
    public final ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter, @NonNull ViewGroup parent, int viewType) {
        AbstractBinder<D, ?> binder = findViewBinderByType(viewType);
        ViewTypeHolder holder;
        if (binder == null) {
            if (mUnknownBinder == null) {
                throw new NullPointerException("No ViewTypeBinder registered for ViewType " + viewType);
            }

            //noinspection unchecked
            holder = mUnknownBinder.onCreateViewHolder(adapter, parent);

        } else {
            holder = binder.onCreateViewHolder(adapter, parent);
        }
        // Rejects a null holder from a binder's create method, since RecyclerView needs a non-null
        // holder.
        if (holder == null) {
            throw new NullPointerException("ViewHolder returned from " + binder + " for ViewType =" + viewType + " is null!");
        }
        return holder;
    }

    @Override
    public final void onDetachFromWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        int itemViewType = holder.getItemViewType();
        AbstractBinder<D, ?> binder = findViewBinderByType(itemViewType);
        if (binder == null) {
            // Unlike create, bind and attach, a missing binder with no fallback is silently
            // ignored here.
            if (mUnknownBinder != null) {
                //noinspection unchecked
                mUnknownBinder.onDetachFromWindow(adapter, holder);
            }
        } else {
            binder.onDetachFromWindow(adapter, holder);
        }
    }

    @Override
    public final void onUnbindViewHolder(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        int itemViewType = holder.getItemViewType();
        AbstractBinder<D, ?> binder = findViewBinderByType(itemViewType);
        if (binder == null) {
            if (mUnknownBinder != null) {
                //noinspection unchecked
                mUnknownBinder.onUnbindViewHolder(adapter, holder);
            }
        } else {
            binder.onUnbindViewHolder(adapter, holder);
        }
    }

    @CallSuper
    public BaseMultiViewTypeProvider<D> register(int type, AbstractBinder<D, ?> binder) {
        mTypes.put(type, binder);
        return this;
    }

    /**
     * Drops every registered type, including load-more, along with the unknown fallback.
     * Subclasses extend this to clear their own lookup state.
     */
    public void reset() {
        mTypes.clear();
        disableUnKnowViewType();
    }

    @CallSuper
    public BaseMultiViewTypeProvider<D> setLoadMoreListener(LoadMoreBinder.LoadMoreListener listener) {
        // Must come after enableLoadMore. The listener is set on the binder registered under the
        // load-more type; if that binder is missing or is not a LoadMoreBinder, this throws.
        AbstractBinder<D, ?> binder = findViewBinderByType(LoadMoreBinder.VIEW_TYPE_LOAD_MORE);
        if (binder instanceof LoadMoreBinder) {
            ((LoadMoreBinder) binder).setLoadMoreListener(listener);
        } else {
            throw new IllegalArgumentException("can not find loadMore viewType," +
                    "please enable loadMore function before you set listener");
        }
        return this;
    }

    @CallSuper
    public BaseMultiViewTypeProvider<D> disableUnKnowViewType() {
        mUnknownBinder = null;
        return this;
    }


    @CallSuper
    public BaseMultiViewTypeProvider<D> enableLoadMore() {
        // Registers a new DefaultLoadMoreBinder under the load-more type, replacing any earlier
        // one.
        return enableLoadMore(new DefaultLoadMoreBinder());
    }

    @SuppressWarnings("unchecked")
    @CallSuper
    public BaseMultiViewTypeProvider<D> enableUnknownViewType() {
        // The shared binder never reads its item, so this one instance serves every item type
        // through the unchecked cast.
        mUnknownBinder = (AbstractBinder.Target<D>) UNKNOWN_VIEW_BINDER;
        return this;
    }

    @CallSuper
    public BaseMultiViewTypeProvider<D> enableLoadMore(LoadMoreBinder<D> loadMoreBinder) {
        return register(LoadMoreBinder.VIEW_TYPE_LOAD_MORE, loadMoreBinder);
    }

    @CallSuper
    public BaseMultiViewTypeProvider<D> enableUnknownViewType(AbstractBinder.Target<D> unknownBinder) {
        mUnknownBinder = unknownBinder;
        return this;
    }

    public final RecyclerAdapter<D> adapt() {
        // Each call builds a new adapter over this same provider.
        return new RecyclerAdapter<>(this);
    }

    /**
     * create an {@link AdapterConfiguration} that wraps this provider
     */
    public final AdapterConfiguration<D> more() {
        return new AdapterConfiguration<>(this);
    }
}
