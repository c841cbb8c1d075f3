/*
 * Edits go to a mutable backing list, mList, while every getter reads mReadOnlyList. That
 * read-only list normally wraps mList, but setFilter can replace it with a filtered snapshot.
 * Mutations report their positions in mList to mUpdateCallback as insert, remove and change
 * events. mAdapter only decides whether the set is detached and receives notifyDataSetChanged.
 * Subclasses supply getPayloads, used by setItem and setData, and refreshData, which submitList
 * calls when one non-null list replaces another.
 */
package androidx.arch.ui.recycler.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.filter.DataSetFilter;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 保持数据和{@link RecyclerView.Adapter}之间的桥梁
 */
public abstract class DataSet<T> {
    /**
     * Adapter.notifyXXX回调
     */
    public final ListUpdateCallback mUpdateCallback;

    /**
     * 只读数据
     */
    @NonNull
    public List<T> mReadOnlyList = Collections.emptyList();

    /**
     * List 数据
     */
    @Nullable
    public List<T> mList;

    /**
     * 当前的适配器信息
     */
    public RecyclerView.Adapter<?> mAdapter;

    public DataSet(ListUpdateCallback updateCallback) {
        this.mUpdateCallback = updateCallback;
    }

    /**
     * 获取不可更改的List数据
     *
     * @return List
     */
    @NonNull
    public final List<T> getDataSet() {
        // The returned list wraps mList whenever no filter snapshot is in place, so it reflects
        // later edits without being copied again.
        return mReadOnlyList;
    }

    /**
     * 获取数据总数
     *
     * @return 总数
     */
    public final int getDataSize() {
        return mReadOnlyList.size();
    }

    /**
     * 通过索引获取数据
     *
     * @param index 数据所在的索引
     * @return 数据
     */
    public final T getItem(int index) {
        // An index outside the read-only list throws from List.get.
        return mReadOnlyList.get(index);
    }

    /**
     * 通过数据获取索引
     *
     * @param data 数据
     * @return 索引，-1则没有该数据
     */
    public final int getItemIndex(T data) {
        // Matching uses equals, and with a filter active the index is a position in the filtered
        // list.
        return mReadOnlyList.indexOf(data);
    }

    /**
     * 设置适配器
     *
     * @param adapter 适配器
     */
    public final void setAdapter(RecyclerView.Adapter<?> adapter) {
        // Passing null detaches the set: list changes are still applied, but the methods that
        // check isDetached send no notifications.
        mAdapter = adapter;
    }

    /**
     * 获取第一个数据
     *
     * @return 数据
     */
    public final T first() {
        // An empty list returns null, which looks the same as a stored null first element.
        if (mReadOnlyList.size() <= 0) {
            return null;
        }
        return mReadOnlyList.get(0);
    }

    /**
     * 从队列中获取最后一个数据
     *
     * @return 数据
     */
    public final T last() {
        final int size = mReadOnlyList.size();
        if (size <= 0) {
            return null;
        }
        return mReadOnlyList.get(size - 1);
    }

    /**
     * 通知适配器更新数据
     */
    public final void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置数据过滤器并刷新UI
     *
     * @param filter 过滤器
     */
    public final void setFilter(DataSetFilter<T> filter) {
        // A null filter restores a view of the whole backing list.
        if (filter == null) {
            if (mList == null) {
                mReadOnlyList = Collections.emptyList();
            } else {
                mReadOnlyList = Collections.unmodifiableList(mList);
            }
        } else {
            if (mList == null) {
                mReadOnlyList = Collections.emptyList();
            } else {
                // The filtered result is a snapshot: items later added to mList do not show in
                // mReadOnlyList until setFilter or another call that reassigns it runs.
                final List<T> resultList = new ArrayList<>();
                for (final T item : mList) {
                    if (filter.filter(item)) {
                        resultList.add(item);
                    }
                }
                mReadOnlyList = Collections.unmodifiableList(resultList);
            }
        }

        // 临时脱离数据集
        if (this.isDetached()) {
            // Detached: the view is updated, but the adapter is not told.
            return;
        }
        this.notifyDataSetChanged();
    }

    /////   List集合操作  /////

    /**
     * 确保数据存在
     */
    private void ensureListData() {
        // Creating the list also points the read-only view at it.
        if (mList == null) {
            mList = new ArrayList<>();
            mReadOnlyList = Collections.unmodifiableList(mList);
        }
    }

    /**
     * 在指定的Index设置前面的数据
     *
     * @param index   数据所在的索引
     * @param newList 数据
     */
    public final void setData(int index, @NonNull List<? extends T> newList) {
        this.setData(index, newList, false);
    }

    /**
     * 在指定的Index设置之前的数据
     *
     * @param index        数据所在的索引
     * @param newList      数据
     * @param usedPayloads 是否使用payloads
     */
    public final void setData(int index, @NonNull List<? extends T> newList, boolean usedPayloads) {
        // The index must point at an existing element of mList, otherwise an
        // IllegalArgumentException is thrown.
        if (mList == null) {
            throw new IllegalArgumentException("Position:" + index + " ,but List data is empty.");
        }
        final int dataSize = mList.size();
        if (index < 0 || index >= dataSize) {
            throw new IllegalArgumentException("Position:" + index + " ,but List size: " + dataSize);
        }
        final int newSize = newList.size();

        // Example: with 5 items, index 3 and 4 new items, sumSize is 7 and endIndex is 5, so
        // positions 3 and 4 are overwritten and the remaining 2 are appended as onInserted(5, 2).
        final int sumSize = index + newSize;
        final int endIndex = Math.min(dataSize, sumSize);

        if (usedPayloads) {
            for (int itemIndex = index; itemIndex < endIndex; itemIndex++) {
                final T currItem = mList.get(itemIndex);
                // Items are taken from the front of newList and removed from it, so newList must
                // be mutable and is shortened; what is left afterwards is exactly the part that
                // gets appended.
                final T newItem = newList.remove(0);
                // This is a reference comparison: an identical object is consumed but not set, and
                // sends no event.
                if (currItem != newItem) {
                    final Object payloads = this.getPayloads(currItem, newItem);
                    mList.set(itemIndex, newItem);
                    mUpdateCallback.onChanged(itemIndex, 1, payloads);
                }
            }
        } else {
            for (int itemIndex = index; itemIndex < endIndex; itemIndex++) {
                mList.set(itemIndex, newList.remove(0));
            }

            // A single change event covers the whole overwritten range and carries no payload.
            mUpdateCallback.onChanged(index, endIndex - index, null);
        }

        //剩余的填充
        if (sumSize > endIndex) {
            // By now newList holds only the items that did not fit before the end of the list.
            this.addData(newList);
        }
    }

    /**
     * 在指定的Index设置数据
     *
     * @param index 数据所在的索引
     * @param item  数据
     */
    public final void setItem(int index, T item) {
        this.setItem(index, item, false);
    }

    /**
     * 在指定的Index设置数据
     *
     * @param index        数据所在的索引
     * @param item         数据
     * @param usedPayloads 是否使用Payloads
     */
    public final void setItem(int index, T item, boolean usedPayloads) {

        if (mList == null) {
            throw new IllegalArgumentException("Position:" + index + " ,but List data is empty.");
        }
        final int size = mList.size();
        if (index < 0 || index >= size) {
            throw new IllegalArgumentException("Position:" + index + " ,but List size: " + size);
        }

        final T oldItem = mList.get(index);
        // Setting the very same instance is a no-op with no event; an equal but different object
        // still counts as a change.
        if (oldItem == item) {
            return;
        }

        final Object payloads;
        if (usedPayloads) {
            payloads = this.getPayloads(oldItem, item);
        } else {
            payloads = null;
        }
        //设置数据
        mList.set(index, item);

        //通知刷新
        mUpdateCallback.onChanged(index, 1, payloads);
    }

    /**
     * 返回在指定参数上设置的Payloads
     *
     * @param currentItem 当前的Item
     * @param newItem     新的Item
     * @return Payloads
     */
    @Nullable
    public abstract Object getPayloads(T currentItem, T newItem);

    /**
     * 当提交新数据时
     *
     * @param oldList       旧数据
     * @param newList       新数据
     * @param async         是否异步差异比较
     * @param detectMoves 是否检测移动
     */
    public abstract void refreshData(@NonNull List<T> oldList, @NonNull List<T> newList, boolean async, boolean detectMoves);

    /**
     * 当{@link RecyclerView.Adapter}为{@code null}时，不进行后续处理
     *
     * @return 是否分离
     */
    public final boolean isDetached() {
        // Detachment depends only on mAdapter, not on mUpdateCallback.
        return this.mAdapter == null;
    }

    /**
     * 设置新数据，这里不对List进行拷贝，将List直接添加进入
     *
     * @param list 数据
     */
    public final void setNewList(List<T> list) {
        // A null clears both lists and sends no notification.
        if (list == null) {
            mList = null;
            mReadOnlyList = Collections.emptyList();
            return;
        }

        // The caller's list becomes the backing list itself, so later changes the caller makes to
        // it go into the data set without any event.
        mList = list;
        mReadOnlyList = Collections.unmodifiableList(mList);
    }

    /**
     * 移除指定的位置数据
     *
     * @param index 数据的下标
     */
    public final void remove(int index) {
        if (mList == null) {
            return;
        }
        // An index out of range is ignored silently.
        if (index >= 0 && index < mList.size()) {
            this.mList.remove(index);
            this.mUpdateCallback.onRemoved(index, 1);
        }
    }

    /**
     * 移除指定Index的数据
     *
     * @param index 数据所在的位置
     * @param count 移除的数量
     */
    public final void remove(int index, int count) {
        if (this.mList == null) {
            return;
        }
        final int dataSize = mList.size();
        if (index < 0 || index >= dataSize) {
            return;
        }
        // Example: with 5 items, index 3 and count 10, endIndex is 5, so 2 items are removed and
        // onRemoved(3, 2) is reported.
        final int endIndex = Math.min(dataSize, index + count);
        // A negative count makes endIndex smaller than index, and nothing is removed.
        if (endIndex < index) {
            return;
        }

        // Clearing the subList view removes the range from mList in place.
        this.mList.subList(index, endIndex).clear();
        mUpdateCallback.onRemoved(index, endIndex - index);
    }

    /**
     * 移除已存在的数据
     *
     * @param item 数据
     */
    public final void remove(T item) {
        // An item that is not found gives -1, which remove(int) ignores.
        this.remove(mList == null ? -1 : mList.indexOf(item));
    }

    /**
     * 提交新数据，并刷新UI
     *
     * @param newList       新数据
     * @param async        是否异步比较
     * @param detectMoves  是否检测移动
     */
    public final void submitList(@Nullable List<T> newList, boolean async, boolean detectMoves) {
        // Same-instance check: a list edited in place and submitted again produces no events.
        if (newList == mList) {
            return;
        }

        if (newList == null) {
            // The count comes from the read-only view, so with a filter active it is the filtered
            // size.
            final int count = mReadOnlyList.size();
            mList = null;
            mReadOnlyList = Collections.emptyList();

            // 临时脱离数据集
            if (this.isDetached()) {
                return;
            }
            mUpdateCallback.onRemoved(0, count);
            return;
        }

        if (mList == null) {
            // The first list is adopted as it is and reported as one insertion of all its items.
            mList = newList;
            mReadOnlyList = Collections.unmodifiableList(mList);

            // 临时脱离数据集
            if (this.isDetached()) {
                return;
            }
            mUpdateCallback.onInserted(0, mList.size());
            return;
        }

        //刷新事件
        this.refreshData(mList, newList, async, detectMoves);
    }

    /**
     * 添加一个数据
     *
     * @param data 数据
     */
    public final void addItem(T data) {
        this.ensureListData();

        // The size before the add is the position the new item takes.
        int index = mList.size();
        //添加
        mList.add(data);
        mUpdateCallback.onInserted(index, 1);
    }

    /**
     * 添加一个数据到指定索引中
     *
     * @param index 数据所在的索引
     * @param data  数据
     */
    public final void addItem(int index, T data) {
        this.ensureListData();

        //添加
        mList.add(index, data);
        // The event reports the given index; an index greater than the size throws from List.add
        // before any event.
        mUpdateCallback.onInserted(index, 1);
    }

    /**
     * 添加一系列数据到队列尾部
     *
     * @param dataList 数据
     */
    public final void addData(List<? extends T> dataList) {
        // A null or empty list is ignored, and in that case no backing list is created.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        //确保数据存在
        this.ensureListData();

        mList.addAll(dataList);
        // With 3 existing items and 2 new ones this reports onInserted(3, 2).
        int count = dataList.size();
        int startIndex = mList.size() - count;

        //通知更新
        mUpdateCallback.onInserted(startIndex, count);
    }

    /**
     * 从给定的索引中添加一系列数据
     *
     * @param index    数据所在的角标
     * @param dataList 数据
     */
    public final void addData(int index, List<? extends T> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        this.ensureListData();

        // Insertion shifts the items that follow, and the event covers the whole inserted block
        // starting at index.
        mList.addAll(index, dataList);

        //通知更新
        mUpdateCallback.onInserted(index, dataList.size());
    }
}
