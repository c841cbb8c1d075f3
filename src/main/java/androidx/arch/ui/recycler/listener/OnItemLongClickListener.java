/*
 * Long click callback that receives the adapter, the pressed holder and its position.
 */
package androidx.arch.ui.recycler.listener;

import androidx.arch.ui.recycler.adapter.DataSetAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * Item long click callback of a {@link DataSetAdapter}
 */
public interface OnItemLongClickListener {
    void onItemLongClicked(DataSetAdapter<?> adapter, ViewTypeHolder holder, int position);
}
