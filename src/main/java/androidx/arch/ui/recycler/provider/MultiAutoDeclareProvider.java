/*
 * Numbers view types automatically in registration order and resolves each position through an
 * AutoTypeOperator that collects type filters. Binders added with register(binder) get the next
 * number. type(filter) adds a filter and hands this provider on to _TypeAuto. reset clears both
 * the filters and the binders. Lookup by class matches a binder's exact class.
 */
package androidx.arch.ui.recycler.provider;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.binder.TypeFilter;
import androidx.arch.ui.recycler.generator._TypeAuto;
import androidx.arch.ui.recycler.listener.AutoTypeOperator;

/**
 * generate viewType automatic
 *
 * @see #register(int, AbstractBinder)
 */
public class MultiAutoDeclareProvider<D> extends BaseMultiViewTypeProvider<D> {

    /**
     * Holds the type filters. resolveItemViewType delegates every non-load-more position to it.
     */
    public final AutoTypeOperator<D> mAutoOperator = new AutoTypeOperator<>();

    public MultiAutoDeclareProvider() {
    }

    public MultiAutoDeclareProvider(TypeFilter<D> defaultFilter) {
        mAutoOperator.addTypeFilter(defaultFilter);
    }

    public MultiAutoDeclareProvider<D> register(AbstractBinder<D, ?> viewBinder) {
        // mTypes.size() counts every entry, including the load-more binder. Two binders get types
        // 0 and 1, but after enableLoadMore() the first auto-registered binder gets 1.
        super.register(mTypes.size(), viewBinder);
        return this;
    }

    @Override
    public final int resolveItemViewType(RecyclerAdapter<D> adapter, int position) {
        return mAutoOperator.resolveItemViewType(adapter, position);
    }

    @Override
    public AbstractBinder<D, ?> findViewBinderByClass(Class<?> viewTypeClass) {
        // Any LoadMoreBinder subclass maps to the binder under the load-more type, which may be a
        // different class.
        if (LoadMoreBinder.class.isAssignableFrom(viewTypeClass)) {
            return findViewBinderByType(LoadMoreBinder.VIEW_TYPE_LOAD_MORE);
        }
        for (int i = 0; i < this.mTypes.size(); i++) {
            AbstractBinder<D, ?> viewBinder = this.mTypes.valueAt(i);
            // Uses exact class equality, so a subclass of the requested binder class does not
            // match. The first match in ascending key order wins.
            if (viewBinder.getClass().equals(viewTypeClass)) {
                return viewBinder;
            }
        }
        return null;
    }


    public _TypeAuto<D> type(TypeFilter<D> typeFilter) {
        mAutoOperator.addTypeFilter(typeFilter);
        return _TypeAuto.type(this);
    }

    @Override
    public final MultiAutoDeclareProvider<D> register(int type, AbstractBinder<D, ?> binder) {
        return (MultiAutoDeclareProvider<D>) super.register(type, binder);
    }

    @Override
    public MultiAutoDeclareProvider<D> setLoadMoreListener(LoadMoreBinder.LoadMoreListener listener) {
        return (MultiAutoDeclareProvider<D>) super.setLoadMoreListener(listener);
    }

    @Override
    public MultiAutoDeclareProvider<D> enableLoadMore() {
        return (MultiAutoDeclareProvider<D>) super.enableLoadMore();
    }

    @Override
    public MultiAutoDeclareProvider<D> enableUnknownViewType() {
        return (MultiAutoDeclareProvider<D>) super.enableUnknownViewType();
    }

    @Override
    public MultiAutoDeclareProvider<D> enableLoadMore(LoadMoreBinder<D> loadMoreBinder) {
        return (MultiAutoDeclareProvider<D>) super.enableLoadMore(loadMoreBinder);
    }

    @Override
    public MultiAutoDeclareProvider<D> enableUnknownViewType(AbstractBinder.Target<D> unknownBinder) {
        return (MultiAutoDeclareProvider<D>) super.enableUnknownViewType(unknownBinder);
    }

    @Override
    public void reset() {
        // Filters are cleared along with binders, so mTypes is empty afterwards and new
        // registrations start from type 0 again.
        mAutoOperator.clear();
        super.reset();
    }
}
