/*
 * Click callback that receives the adapter, the clicked holder and its position.
 */
package androidx.arch.ui.recycler.listener;

import androidx.arch.ui.recycler.adapter.DataSetAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * Item click callback of a {@link DataSetAdapter}
 */
public interface OnItemClickListener {
    void onItemClicked(DataSetAdapter<?> adapter, ViewTypeHolder holder, int position);
}
