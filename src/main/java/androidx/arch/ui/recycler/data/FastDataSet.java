/*
 * This DataSet diffs on the calling thread. A diff runs only when async is true and an item
 * callback exists; otherwise refreshData adopts the new list and refreshes the whole adapter. The
 * diff is computed before the list is swapped, and its events are sent afterwards, so those events
 * describe the change from the old list to the new one. Payloads come from the callback when there
 * is one, and are null otherwise.
 */
package androidx.arch.ui.recycler.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 快速{@link DataSet}
 */
public final class FastDataSet<D> extends DataSet<D> {
    /**
     * List数据比较，当为null时不进行比较
     */
    public final DiffUtil.ItemCallback<D> mDiffCallback;

    /**
     * Without a callback, every refresh is a full notifyDataSetChanged and every payload is null.
     */
    public FastDataSet(RecyclerView.Adapter<?> adapter) {
        this(adapter, null);
    }

    public FastDataSet(RecyclerView.Adapter<?> adapter, @Nullable DiffUtil.ItemCallback<D> diffCallback) {
        this(new AdapterListUpdateCallback(adapter), diffCallback);
    }

    public FastDataSet(ListUpdateCallback updateCallback, @Nullable DiffUtil.ItemCallback<D> diffCallback) {
        super(updateCallback);
        this.mDiffCallback = diffCallback;
    }

    @Override
    public Object getPayloads(D currentItem, D newItem) {
        return this.mDiffCallback != null ? mDiffCallback.getChangePayload(currentItem, newItem) : null;
    }

    @Override
    public void refreshData(@NonNull List<D> oldList, @NonNull List<D> newList, boolean async, boolean detectMoves) {
        // Here the async flag only chooses between diffing and a full refresh; nothing runs on
        // another thread.
        if (!async || mDiffCallback == null) {
            super.setNewList(newList);
            if (isDetached()) {
                return;
            }
            this.notifyDataSetChanged();
            return;
        }

        // The sizes are read once, before the diff starts.
        final int oldSize = oldList.size();
        final int newSize = newList != null ? newList.size() : 0;
        // The diff runs synchronously on the calling thread, so the caller waits for the whole
        // comparison of both lists.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldSize;
            }

            @Override
            public int getNewListSize() {
                return newSize;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Elements go to the callback without any null handling, so it must accept any
                // nulls the lists contain.
                return mDiffCallback.areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return mDiffCallback.areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return mDiffCallback.getChangePayload(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }
        }, detectMoves);

        // The swap happens after the diff so that the dispatched positions match the list the
        // adapter will read.
        super.setNewList(newList);

        if (isDetached()) {
            return;
        }
        // While detached, the list still changes, but the computed diff is discarded.
        diffResult.dispatchUpdatesTo(mUpdateCallback);
    }
}
