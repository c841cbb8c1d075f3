package androidx.arch.ui.recycler.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.data.FastDataSet;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.OnAdaptListener;
import androidx.arch.ui.recycler.listener.OnItemClickListener;
import androidx.arch.ui.recycler.listener.OnItemLongClickListener;
import androidx.arch.ui.recycler.mark.IdEntry;
import androidx.arch.ui.recycler.mark.LongIdEntry;
import androidx.arch.ui.recycler.mark.StableIdEntry;
import androidx.arch.ui.recycler.mark.StableIdLongEntry;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link RecyclerView.Adapter} implementation class with {@link DataSet}
 * <p>
 * Keep in mind that your class extends from DataSetAdapter
 * you should implement {@link #isEnableLoadMore()} method and set a correct value base on your data set.
 *
 * @param <D> DataType
 */
public abstract class DataSetAdapter<D> extends RecyclerView.Adapter<ViewTypeHolder> {

	/**
	 * Bind {@link RecyclerView}
	 */
	public RecyclerView mRecyclerView;
	/**
	 * @see OnItemClickListener
	 */
	public OnItemClickListener mOnItemClickListener;
	/**
	 * @see OnItemLongClickListener
	 */
	public OnItemLongClickListener mOnItemLongClickListener;
	/**
	 * @see OnAdaptListener
	 */
	public OnAdaptListener mOnAdapterListener;

	/**
	 * The {@link DataSet} holding the adapter's items
	 */
	public final DataSet<D> mData;

	/**
	 * Construct the RecyclerAdapter with default {@link DataSet}
	 * <p>
	 * The {@link DataSet} is created by {@link #createDataSet(DiffUtil.ItemCallback)}
	 */
	public DataSetAdapter() {
		this(null);
	}

	/**
	 * Construct with given {@link DiffUtil.ItemCallback} to a customized {@link DataSet}
	 *
	 * @param callback {@link DiffUtil.ItemCallback}
	 */
	public DataSetAdapter(DiffUtil.ItemCallback<D> callback) {
		// createDataSet is overridable and runs inside this constructor. Subclass overrides
		// therefore run before the subclass's own fields are assigned.
		mData = createDataSet(callback);
	}

	/**
	 * Create {@link DataSet} implementation
	 *
	 * @param callback {@link DiffUtil.ItemCallback}, may be null
	 * @return {@link DataSet}
	 */
	@NonNull
	public DataSet<D> createDataSet(@Nullable DiffUtil.ItemCallback<D> callback) {
		return new FastDataSet<>(this, callback);
	}

	/**
	 * @return True if enable loading more functions
	 */
	public abstract boolean isEnableLoadMore();

	/**
	 * Called while adapter attached to recycler with {@link RecyclerView}
	 *
	 * @param recyclerView {@link RecyclerView}
	 */
	public void onAttachedRecyclerView(@NonNull RecyclerView recyclerView) {
		//default ignored
	}

	/**
	 * Called while adapter detach from recycler with {@link RecyclerView}
	 *
	 * @param recyclerView {@link RecyclerView}
	 */
	public void onDetachedRecyclerView(@NonNull RecyclerView recyclerView) {
		//default ignored
	}

	@Override
	public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		// The data set is linked before the listener and the subclass hook run, so they see a
		// bound data set.
		mData.setAdapter(this);
		super.onAttachedToRecyclerView(recyclerView);
		// Also set here because the adapter may be attached with setAdapter directly rather than
		// through attachTo.
		this.mRecyclerView = recyclerView;
		if (mOnAdapterListener != null) {
			mOnAdapterListener.onAttachedToRecyclerView(recyclerView);
		}
		onAttachedRecyclerView(recyclerView);
	}

	@Override
	public final void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		//make sure can release data while drop
		mData.setAdapter(null);
		// The data set is unlinked first so it no longer refers to this adapter once detached.
		super.onDetachedFromRecyclerView(recyclerView);
		this.mRecyclerView = null;
		if (mOnAdapterListener != null) {
			mOnAdapterListener.onDetachedFromRecyclerView(recyclerView);
		}
		onDetachedRecyclerView(recyclerView);
	}

	/**
	 * Attach an {@link RecyclerView} for adapting
	 *
	 * @param recyclerView {@link RecyclerView}
	 * @return {@link DataSetAdapter} for method chain
	 */
	public DataSetAdapter<D> attachTo(RecyclerView recyclerView) {
		// A null RecyclerView is ignored and the current binding is kept.
		if (recyclerView == null) {
			return this;
		}
		this.mRecyclerView = recyclerView;
		// setAdapter triggers onAttachedToRecyclerView, which links the data set.
		recyclerView.setAdapter(this);
		return this;
	}

	/**
	 * Set more callback about {@link #onAttachedToRecyclerView(RecyclerView)} and detach
	 *
	 * @param adaptListener {@link OnAdaptListener}
	 */
	public final void setAdapterListener(OnAdaptListener adaptListener) {
		this.mOnAdapterListener = adaptListener;
	}

	/**
	 * Set {@link OnItemClickListener} for click callback
	 * <p>
	 * If not set, will not register click event for item view.
	 *
	 * @param l {@link OnItemClickListener}
	 * @return {@link DataSetAdapter} for method chain
	 */
	public DataSetAdapter<D> setItemClickListener(OnItemClickListener l) {
		this.mOnItemClickListener = l;
		return this;
	}

	/**
	 * Set {@link OnItemLongClickListener} for click callback
	 * <p>
	 * If not set, will not register long click event for item view.
	 *
	 * @param l {@link OnItemLongClickListener}
	 * @return {@link DataSetAdapter} for method chain
	 */
	public DataSetAdapter<D> setItemLongClickListener(OnItemLongClickListener l) {
		this.mOnItemLongClickListener = l;
		return this;
	}

	/**
	 * Get the {@link RecyclerView} associated
	 *
	 * @return {@link RecyclerView}
	 */
	public final @Nullable RecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	/**
	 * If {@link #setHasStableIds(boolean)} true,
	 * will callback for <b>{@link StableIdEntry#getId()}</b>, or the position if the item provides none<br/>
	 * otherwise callback for
	 * <b>{@link IdEntry#getId()}</b>, or {@link RecyclerView#NO_ID} if the item provides none<br/>
	 * The load more item gets {@link Integer#MIN_VALUE}.
	 *
	 * @return item Id
	 */
	@Override
	public final long getItemId(int position) {
		// Positions below the data size are items. Position == data size is the load-more item,
		// and only when load more is enabled. Anything else throws. For example, with 5 items and
		// load more enabled: 0–4 are items, 5 gives Integer.MIN_VALUE, and 6 throws.
		int dataSize = mData.getDataSize();
		if (position < dataSize) {
			D item = getItem(position);
			if (hasStableIds()) {
				// The long variant is checked first, so an item that implements both returns the
				// long id.
				if (item instanceof StableIdLongEntry) {
					return ((StableIdLongEntry) item).getId();
				}
				if (item instanceof StableIdEntry) {
					return ((StableIdEntry) item).getId();
				}
				//default
				return position;
			} else {
				// The same order applies without stable ids: LongIdEntry before IdEntry.
				if (item instanceof LongIdEntry) {
					return ((LongIdEntry) item).getId();
				}
				if (item instanceof IdEntry) {
					return ((IdEntry) item).getId();
				}
				//default
				return RecyclerView.NO_ID;
			}
		} else if (position == dataSize && isEnableLoadMore()) {
			return Integer.MIN_VALUE;
		}
		throw new IllegalArgumentException("Unrecognized argument for position:" + position);
	}

	/**
	 * The total item count include load more item if enable such feature <br/>
	 * and no load more item is counted if dataset is empty.
	 *
	 * @return item count
	 */
	@Override
	public int getItemCount() {
		int dataSize = mData.getDataSize();
		// The load-more item is counted only for non-empty data. For example, 5 items gives 6, and
		// 0 items gives 0, not 1.
		if (!isEnableLoadMore()) return dataSize;
		if (dataSize == 0) {
			return 0;
		}
		return dataSize + 1;
	}

	/**
	 * Get item data by position
	 *
	 * @param position position
	 * @param <ITEM>   item data type
	 * @return item
	 */
	public final <ITEM extends D> ITEM getItem(int position) {
		// Unchecked cast. A wrong ITEM type shows up as a ClassCastException where the caller uses
		// the result.
		return (ITEM) mData.getItem(position);
	}

	/**
	 * Get item data by position and dataType
	 * <p>
	 * The type is only used for inference, the cast is unchecked.
	 *
	 * @param position position
	 * @param type     data type
	 * @param <ITEM>   item data type
	 * @return item
	 */
	public final <ITEM extends D> ITEM getItem(int position, Class<ITEM> type) {
		return (ITEM) mData.getItem(position);
	}

	/**
	 * callback the item click event
	 *
	 * @param holder bind real {@link ViewTypeHolder} of bind position
	 */
	public final void fireItemClickEvent(ViewTypeHolder holder) {
		// Checked when the handler is installed, so holders created before any listener is set get
		// no click handler.
		if (mOnItemClickListener == null) return;
		holder.itemView.setOnClickListener(v -> {
			// Checked again at click time, so clearing the listener later stops the callbacks.
			if (mOnItemClickListener == null) {
				return;
			}
			int position = holder.getEventPosition();
			// Clicks on a holder without a valid position are dropped.
			if (position == RecyclerView.NO_POSITION) return;
			mOnItemClickListener.onItemClicked(this, holder, position);
		});
	}

	/**
	 * callback the item long click event
	 *
	 * @param holder bind real {@link ViewTypeHolder} of bind position
	 */
	public final void fireItemLongClickEvent(ViewTypeHolder holder) {
		if (mOnItemLongClickListener == null) return;
		holder.itemView.setOnLongClickListener(v -> {
			if (mOnItemLongClickListener == null) {
				return false;
			}
			int position = holder.getEventPosition();
			// Returning false leaves the long click unconsumed. True is returned only after the
			// callback runs.
			if (position == RecyclerView.NO_POSITION) return false;
			mOnItemLongClickListener.onItemLongClicked(this, holder, position);
			return true;
		});
	}

	//------------------     delegate methods     ------------------

	/**
	 * @return the data list of the data set
	 * @see DataSet#getDataSet()
	 */
	@NonNull
	public final List<D> getCollections() {
		return mData.getDataSet();
	}

	/**
	 * Get the data set
	 *
	 * @return {@link DataSet}
	 */
	public final DataSet<D> getDataSet() {
		return mData;
	}

	/**
	 * Add given data list to end of the data
	 *
	 * @param collections data list
	 * @see DataSet#addData(List) call method to modify data list
	 */
	public final void addData(List<? extends D> collections) {
		mData.addData(collections);
	}

	/**
	 * Add given data list at the given position
	 *
	 * @param index       position
	 * @param collections data list
	 * @see DataSet#addData(int, List) call method to modify data list
	 */
	public final void addData(int index, List<? extends D> collections) {
		mData.addData(index, collections);
	}

	/**
	 * Set the item at the given position
	 *
	 * @param position position
	 * @see DataSet#setItem(int, Object) call method to modify data list
	 */
	public final void setItem(int position, D itemData) {
		mData.setItem(position, itemData);
	}

	/**
	 * Set data list at the given position
	 *
	 * @param collections data list
	 * @see DataSet#setData(int, List) call method to modify data list
	 */
	public final void setData(int position, List<? extends D> collections) {
		mData.setData(position, collections);
	}

	/**
	 * Remove all items from {@link DataSet}
	 * by submitting a null list.
	 *
	 * @see DataSet#submitList(List, boolean, boolean)
	 */
	public final void clear() {
		// A null list with async and detectMoves both false.
		mData.submitList(null, false, false);
	}

	/**
	 * Set the item at the given position
	 *
	 * @param position position
	 * @see DataSet#setItem(int, Object, boolean)
	 */
	public final void setItem(int position, D itemData, boolean usingDiff) {
		mData.setItem(position, itemData, usingDiff);
	}

	/**
	 * Set data list at the given position
	 *
	 * @param position       position
	 * @param collectionList data list
	 * @see DataSet#setData(int, List, boolean)
	 */
	public final void setData(int position, List<? extends D> collectionList, boolean usingDiff) {
		mData.setData(position, collectionList, usingDiff);
	}

	/**
	 * Submit data to data set
	 *
	 * @param collectionList data list
	 */
	public final void submitData(List<D> collectionList) {
		// Defaults to async = false and detectMoves = false.
		submitData(collectionList, false, false);
	}

	/**
	 * Submit data to data set
	 *
	 * @param collectionList data list
	 * @param detectMoves    passed to {@link DataSet#submitList(List, boolean, boolean)}
	 */
	public final void submitData(List<D> collectionList, boolean detectMoves) {
		submitData(collectionList, false, detectMoves);
	}

	/**
	 * Submit data to data set
	 *
	 * @param collectionList data list
	 * @param async          passed to {@link DataSet#submitList(List, boolean, boolean)}
	 * @param detectMoves    passed to {@link DataSet#submitList(List, boolean, boolean)}
	 */
	public final void submitData(List<D> collectionList, boolean async, boolean detectMoves) {
		mData.submitList(collectionList, async, detectMoves);
	}

	/**
	 * Submit a copy of the given data list to data set
	 *
	 * @param collectionList data list
	 * @see DataSet#submitList(List, boolean, boolean)
	 */
	public final void refreshData(List<? extends D> collectionList, boolean isLoadMore, boolean isHeadTask) {
		// The list is copied so the caller's later changes do not reach the data set, and a null
		// list throws here. isLoadMore is passed as async and isHeadTask as detectMoves.
		submitData(new ArrayList<>(collectionList), isLoadMore, isHeadTask);
	}

	/**
	 * Remove element by object
	 *
	 * @param item data item
	 * @see DataSet#remove(Object)
	 */
	public final void remove(D item) {
		mData.remove(item);
	}

	/**
	 * Remove element by index and size
	 *
	 * @param index start position(include)
	 * @param size  remove number
	 * @see DataSet#remove(int, int) call method to modify data list
	 */
	public final void remove(int index, int size) {
		mData.remove(index, size);
	}

	/**
	 * Remove data by index
	 *
	 * @param index position
	 * @see DataSet#remove(int) call method to modify data list
	 */
	public final void remove(int index) {
		mData.remove(index);
	}

	/**
	 * Add an item to the data set
	 *
	 * @param data add item
	 */
	public final void addItem(D data) {
		mData.addItem(data);
	}

	/**
	 * Add an item at the given position
	 *
	 * @param index position
	 * @param data  add item
	 */
	public final void addItem(int index, D data) {
		mData.addItem(index, data);
	}

	/**
	 * Notify the item changed if it is in the data set
	 *
	 * @param itemData changed item
	 */
	public final void notifyItemChanged(D itemData) {
		int itemIndex = mData.getItemIndex(itemData);
		// Items not in the data set, and indexes past the data, including the load-more item,
		// notify nothing.
		if (itemIndex < 0 || itemIndex >= mData.getDataSize()) return;
		notifyItemChanged(itemIndex);
	}
}
