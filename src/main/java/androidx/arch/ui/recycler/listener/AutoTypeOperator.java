/*
 * Maps items to view types by trying filters in insertion order, so a filter's index is its view
 * type.
 */
package androidx.arch.ui.recycler.listener;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.TypeFilter;
import androidx.arch.ui.recycler.provider.BaseMultiViewTypeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The view type of an item is the index of the first {@link TypeFilter} that accepts it,
 * in the order the filters were added.
 *
 * @param <D> DataType
 */
public class AutoTypeOperator<D> implements TypeOperator<D> {

    /**
     * The order is the type: removing or reordering filters shifts the types of all later ones,
     * and clear drops every mapping.
     */
    private final List<TypeFilter<D>> mFilters = new ArrayList<>();

    public void addTypeFilter(TypeFilter<D> filter) {
        mFilters.add(filter);
    }

    public void clear() {
        mFilters.clear();
    }

    @Override
    public int resolveItemViewType(RecyclerAdapter<D> adapter, int position) {
        D item = adapter.getItem(position);
        // Example: with filters isText then isImage, an image item fails filter 0 and passes
        // filter 1, giving type 1.
        for (int i = 0; i < mFilters.size(); i++) {
            if (mFilters.get(i).filter(adapter, item, position)) {
                return i;
            }
        }
        // Reached when no filter accepts the item, including when no filters were added.
        return BaseMultiViewTypeProvider.UN_KNOWN_VIEW_TYPE;
    }
}
