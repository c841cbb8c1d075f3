/*
 * Serves items of type MultiViewTypeEntry, where each item reports its own view type. Binders are
 * registered under those types, and resolveItemViewType asks the item at each position for its
 * type. findViewBinderByClass returns the load-more binder or a binder found by exact class. The
 * covariant overrides only recast the chained return value.
 */
package androidx.arch.ui.recycler.provider;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.generator.EntryType;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

public class MultiEntryProvider extends BaseMultiViewTypeProvider<MultiViewTypeEntry> {

    @Override
    public int resolveItemViewType(RecyclerAdapter<MultiViewTypeEntry> adapter, int position) {
        // Items must be non-null, since the type is read from the item itself. A type with no
        // binder goes to the unknown fallback or throws.
        MultiViewTypeEntry item = adapter.getItem(position);
        return item.getItemViewType();
    }

    @Override
    public AbstractBinder<MultiViewTypeEntry, ?> findViewBinderByClass(Class<?> viewTypeClass) {
        // Any LoadMoreBinder subclass resolves to the binder under the load-more type.
        if (LoadMoreBinder.class.isAssignableFrom(viewTypeClass)) {
            return findViewBinderByType(LoadMoreBinder.VIEW_TYPE_LOAD_MORE);
        }
        for (int i = 0; i < mTypes.size(); i++) {
            AbstractBinder<MultiViewTypeEntry, ?> viewBinder = this.mTypes.valueAt(i);
            // Only exact class equality matches, and the first hit in ascending type order wins.
            if (viewBinder.getClass().equals(viewTypeClass)) {
                return viewBinder;
            }
        }
        return null;
    }

    public final <D extends MultiViewTypeEntry> EntryType<D> type(int viewType) {
        // The type parameter narrows the entry subtype used by the returned EntryType builder.
        return EntryType.type(this, viewType);
    }

    @Override
    public final MultiEntryProvider register(int type, AbstractBinder<MultiViewTypeEntry, ?> binder) {
        return (MultiEntryProvider) super.register(type, binder);
    }

    @Override
    public MultiEntryProvider setLoadMoreListener(LoadMoreBinder.LoadMoreListener listener) {
        return (MultiEntryProvider) super.setLoadMoreListener(listener);
    }

    @Override
    public MultiEntryProvider enableLoadMore() {
        return (MultiEntryProvider) super.enableLoadMore();
    }

    @Override
    public MultiEntryProvider enableUnknownViewType() {
        return (MultiEntryProvider) super.enableUnknownViewType();
    }

    @Override
    public MultiEntryProvider enableLoadMore(LoadMoreBinder<MultiViewTypeEntry> loadMoreBinder) {
        return (MultiEntryProvider) super.enableLoadMore(loadMoreBinder);
    }

    @Override
    public MultiEntryProvider enableUnknownViewType(AbstractBinder.Target<MultiViewTypeEntry> unknownBinder) {
        return (MultiEntryProvider) super.enableUnknownViewType(unknownBinder);
    }
}
