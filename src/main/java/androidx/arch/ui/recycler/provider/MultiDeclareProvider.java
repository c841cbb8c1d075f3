/*
 * Takes view types from a caller-supplied TypeOperator, with binders registered under those
 * explicit types. resolveItemViewType delegates every non-load-more position to the operator.
 * findViewBinderByClass searches registered binders by exact class. The overridden setters only
 * narrow the return type so chained calls keep this class.
 */
package androidx.arch.ui.recycler.provider;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.generator._TypeUser;
import androidx.arch.ui.recycler.listener.TypeOperator;

public class MultiDeclareProvider<D> extends BaseMultiViewTypeProvider<D> {

    /**
     * Set once. Per-position type decisions live entirely in this operator, and its values must
     * match registered types for a binder to be found.
     */
    public final TypeOperator<D> mTypeHandler;

    public MultiDeclareProvider(TypeOperator<D> handler) {
        mTypeHandler = handler;
    }

    @Override
    public int resolveItemViewType(RecyclerAdapter<D> adapter, int position) {
        return mTypeHandler.resolveItemViewType(adapter, position);
    }

    @Override
    public AbstractBinder<D, ?> findViewBinderByClass(Class<?> viewTypeClass) {
        if (LoadMoreBinder.class.isAssignableFrom(viewTypeClass)) {
            // Any LoadMoreBinder subclass returns the binder under the load-more type.
            return findViewBinderByType(LoadMoreBinder.VIEW_TYPE_LOAD_MORE);
        }
        for (int i = 0; i < this.mTypes.size(); i++) {
            AbstractBinder<D, ?> viewBinder = this.mTypes.valueAt(i);
            // Only an exact class match counts, and the first hit in ascending type order wins;
            // subclasses do not match.
            if (viewBinder.getClass().equals(viewTypeClass)) {
                return viewBinder;
            }
        }
        return null;
    }

    public final _TypeUser<D> type(int viewType) {
        // Hands this provider and the given type to _TypeUser.type.
        return _TypeUser.type(this, viewType);
    }

    @Override
    public final MultiDeclareProvider<D> register(int type, AbstractBinder<D, ?> viewBinder) {
        return (MultiDeclareProvider<D>) super.register(type, viewBinder);
    }

    @Override
    public MultiDeclareProvider<D> setLoadMoreListener(LoadMoreBinder.LoadMoreListener listener) {
        return (MultiDeclareProvider<D>) super.setLoadMoreListener(listener);
    }

    @Override
    public MultiDeclareProvider<D> enableLoadMore() {
        return (MultiDeclareProvider<D>) super.enableLoadMore();
    }

    @Override
    public MultiDeclareProvider<D> enableUnknownViewType() {
        return (MultiDeclareProvider<D>) super.enableUnknownViewType();
    }

    @Override
    public MultiDeclareProvider<D> enableLoadMore(LoadMoreBinder<D> loadMoreBinder) {
        return (MultiDeclareProvider<D>) super.enableLoadMore(loadMoreBinder);
    }

    @Override
    public MultiDeclareProvider<D> enableUnknownViewType(AbstractBinder.Target<D> unknownBinder) {
        return (MultiDeclareProvider<D>) super.enableUnknownViewType(unknownBinder);
    }
}
