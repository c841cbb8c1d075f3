/*
 * Replacing the whole list is done through a DiffUtil diff that runs through an AsyncDispatcher.
 * The new list and its change events are applied only when the result comes back. Each async
 * refresh increments mMaxScheduledGeneration and cancels the dispatcher's current task, and a
 * result whose generation is no longer the newest is dropped. A non-async refresh swaps the list
 * and calls notifyDataSetChanged. mDiffCallback also supplies the payloads for the base class's
 * setItem and setData.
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
 * 异步{@link DataSet}
 */
public class AsyncDataSet<T> extends DataSet<T> {
    /**
     * Diff的异步操作
     */
    public AsyncDispatcher mAsyncDispatcher;

    /**
     * diff比较Item回调
     */
    public final DiffUtil.ItemCallback<T> mDiffCallback;

    /**
     * 安排{@link AsyncDataSet#refreshData(List, List, boolean, boolean)}最大计数
     */
    public int mMaxScheduledGeneration;

    /**
     * The adapter is wrapped in AdapterListUpdateCallback, so the diff's insert, remove, move and
     * change operations become the adapter's notifyItem calls.
     */
    public AsyncDataSet(@NonNull RecyclerView.Adapter<?> adapter, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this(new AdapterListUpdateCallback(adapter), diffCallback);
    }

    public AsyncDataSet(@NonNull RecyclerView.Adapter<?> adapter, @NonNull DiffUtil.ItemCallback<T> diffCallback, @NonNull AsyncDispatcher asyncDispatcher) {
        this(new AdapterListUpdateCallback(adapter), diffCallback, asyncDispatcher);
    }

    /**
     * When no dispatcher is given, a DefaultAsyncDispatcher is used.
     */
    public AsyncDataSet(@NonNull ListUpdateCallback updateCallback, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this(updateCallback, diffCallback, new DefaultAsyncDispatcher());
    }

    public AsyncDataSet(@NonNull ListUpdateCallback updateCallback, @NonNull DiffUtil.ItemCallback<T> diffCallback, AsyncDispatcher asyncDispatcher) {
        super(updateCallback);
        this.mDiffCallback = diffCallback;
        this.mAsyncDispatcher = asyncDispatcher;
    }


    /**
     * 计算Diff
     *
     * @param oldList       旧数据
     * @param newList       新数据
     * @param detectMoves 是否检查移动
     * @return Diff结果
     */
    private DiffUtil.DiffResult calculateDiff(@NonNull List<T> oldList, @NonNull List<T> newList, boolean detectMoves) {
        // The item callback is wrapped with null handling: two nulls count as the same item, and a
        // null never matches a non-null item.
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                final T oldItem = oldList.get(oldItemPosition);
                final T newItem = newList.get(newItemPosition);
                //noinspection ConstantConditions
                if (oldItem != null && newItem != null) {
                    return mDiffCallback.areContentsTheSame(oldItem, newItem);
                }
                // Two nulls have the same contents. A null paired with a non-null cannot reach
                // this point, because areItemsTheSame reports such a pair as different and
                // DiffUtil compares contents only for items that matched.
                if (oldItem == null && newItem == null) {
                    return true;
                }
                throw new AssertionError();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                final T oldItem = oldList.get(oldItemPosition);
                final T newItem = newList.get(newItemPosition);
                if (oldItem != null && newItem != null) {
                    return mDiffCallback.areItemsTheSame(oldItem, newItem);
                }
                // When either side is null, a match needs both to be null.
                return oldItem == null && newItem == null;
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                final T oldItem = oldList.get(oldItemPosition);
                final T newItem = newList.get(newItemPosition);
                //noinspection ConstantConditions
                if (oldItem != null && newItem != null) {
                    return mDiffCallback.getChangePayload(oldItem, newItem);
                }
                // DiffUtil asks for a payload only for matched items whose contents differ; two
                // nulls always have equal contents, so only non-null pairs arrive here.
                throw new AssertionError();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public int getOldListSize() {
                return oldList.size();
            }
        }, detectMoves);
    }

    /**
     * 取消当前任务
     */
    public void cancelCurrent() {
        mAsyncDispatcher.cancelCurrent();
    }

    @Override
    public Object getPayloads(T currentItem, T newItem) {
        return mDiffCallback.getChangePayload(currentItem, newItem);
    }

    /**
     * 锁定新数据
     *
     * @param newList    新数据
     * @param diffResult Diff信息
     */
    public void latchList(@NonNull List<T> newList, @NonNull DiffUtil.DiffResult diffResult) {
        // The list is adopted even while detached, so the data set holds the latest list even
        // though no events go out without an adapter.
        super.setNewList(newList);
        if (isDetached()) {
            return;
        }
        diffResult.dispatchUpdatesTo(mUpdateCallback);
    }

    @Override
    public void refreshData(@NonNull List<T> oldList, @NonNull List<T> newList, boolean async, boolean detectMoves) {
        // The synchronous path adopts newList as it is, with no diff, and refreshes the whole
        // adapter; detectMoves is not used.
        if (!async) {
            super.setNewList(newList);
            if (isDetached()) {
                return;
            }
            this.notifyDataSetChanged();
            return;
        }

        // Example: two quick submissions get generations 1 and 2, and if the first diff finishes
        // after the second began, 1 no longer equals 2 and its result is thrown away.
        final int runGeneration = ++mMaxScheduledGeneration;

        //取消之前的任务
        mAsyncDispatcher.cancelCurrent();

        // mList is not replaced until latchList runs, so reads of the data set while the diff runs
        // still see the old list.
        mAsyncDispatcher.runOnBackground(() -> calculateDiff(oldList, newList, detectMoves),
                diffResult -> {
                    // Only the newest scheduled refresh may latch its list and send its events.
                    if (mMaxScheduledGeneration == runGeneration) {
                        latchList(newList, diffResult);
                    }
                });
    }
}
