/*
 * Shows groups, each a header row optionally followed by its child rows, in one RecyclerView.
 * ExpandableList maps flat adapter positions to group and child indexes, and each item view type
 * carries a group-or-child flag in its lowest bit. A header click, toggleGroup, expandGroup or
 * collapseGroup first flips the group's expand flag and then sends range notifications, so
 * RecyclerView inserts or removes the children. Subclasses create and bind the holders; the
 * adapter stores group and child positions on them and sets the header's expanded or collapsed
 * look.
 */
package androidx.arch.ui.recycler.expand;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * CI extends Child
 * GI extends Parent<? extends CI>
 */
public abstract class ExpandableAdapter<GVH extends GroupViewHolder
        , CVH extends ChildViewHolder
        , CI extends Child
        , GI extends Parent<? extends CI>>
        extends RecyclerView.Adapter<ViewTypeHolder>
        implements OnGroupClickListener {
    /**
     * Holds a copy of the constructor's list, so later changes to that list are not seen here; the
     * group objects themselves are shared.
     */
    public final ExpandableList<CI, GI> mList;
    public GroupStateListener<CI, GI> mGroupStateListener;
    public OnGroupClickListener mGroupClickListener;
    public OnChildClickListener mChildItemClickListener;

    public ExpandableAdapter(List<GI> groups) {
        mList = new ExpandableList<>(groups);
    }

    /**
     * Treats groupPosition as the header's flat row, so the children are notified starting at
     * groupPosition + 1.
     */
    public final void collapseGroup(GI group, int groupPosition) {
        if (!group.isExpand()) {
            return;
        }
        group.setExpand(false);
        onGroupCollapsed(group
                , groupPosition + 1
                , group.getChildCount()
        );
    }

    public final void expandGroup(GI group, int groupPosition) {
        if (group.isExpand()) {
            return;
        }
        group.setExpand(true);
        onGroupExpanded(group
                , groupPosition + 1
                , group.getChildCount()
        );
    }

    /**
     * A registered listener runs first, and returning true stops the toggle. A disabled group
     * returns false. Otherwise the header at eventPosition is toggled and true is returned.
     */
    @Override
    public boolean onGroupClick(GroupViewHolder holder, int itemViewType, int eventPosition, int groupPosition) {
        boolean isIntercepted = false;
        if (mGroupClickListener != null) {
            isIntercepted = mGroupClickListener.onGroupClick(holder, itemViewType
                    , eventPosition
                    , groupPosition);
            if (isIntercepted) {
                return true;
            }
        }
        final GI group = mList.getGroup(groupPosition);
        if (!group.isEnable()) {
            return isIntercepted;
        }
        final boolean oldState = group.isExpand();
        // The flag is flipped before notifying, so getItemCount already reflects the new row count
        // when RecyclerView reacts.
        if (oldState) {
            group.setExpand(false);
            onGroupCollapsed(group, eventPosition + 1, group.getChildCount());
        } else {
            group.setExpand(true);
            onGroupExpanded(group, eventPosition + 1, group.getChildCount());
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // Each group counts one row, plus its child count while expanded.
        return mList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int eventPosition) {
        final Position position = mList.getPosition(eventPosition);
        final int positionType = position.type;
        final int groupPosition = position.groupPosition;
        final int childPosition = position.childPosition;
        // The fields are read into locals before recycle, so the Position object is not read after
        // it is released.
        position.recycle();
        // The lowest bit marks a group (0) or a child (1); the item type sits in the higher bits
        if (positionType == 0) {
            // Example: a group type of 2 becomes 4 (binary 100) and a child type of 2 becomes 5
            // (binary 101); onCreateViewHolder and onBindViewHolder undo this with >> 1 and & 1.
            return getGroupViewType(eventPosition, groupPosition) << 1;
        } else {
            return getChildViewType(eventPosition, groupPosition, childPosition) << 1 | 0x1;
        }
    }

    /**
     * Override to return distinct group types. Because of the shift, values must fit in 31 bits.
     */
    public int getGroupViewType(int eventPosition, int groupPosition) {
        return 0x0;
    }

    public int getChildViewType(int eventPosition, int groupPosition, int childPosition) {
        return 0x0;
    }

    public void setChildClickListener(OnChildClickListener listener) {
        mChildItemClickListener = listener;
    }

    public void setGroupClickListener(OnGroupClickListener listener) {
        mGroupClickListener = listener;
    }

    public void setGroupStateListener(GroupStateListener<CI, GI> listener) {
        mGroupStateListener = listener;
    }

    public GI getGroup(int groupPosition) {
        return mList.getGroup(groupPosition);
    }

    /**
     * Returns the previous state: true means the group was expanded and is now collapsed.
     */
    public final boolean toggleGroup(int groupPosition) {
        boolean oldState = false;
        final GI group = getGroup(groupPosition);
        oldState = group.isExpand();

        // Flat row of the group's header, computed from the current expand flags of the groups
        // before it.
        final int eventPosition = mList.getListPosition(groupPosition);
        if (oldState) {
            group.setExpand(false);
            onGroupCollapsed(group, eventPosition + 1,
                    group.getChildCount());
        } else {
            group.setExpand(true);
            onGroupExpanded(group, eventPosition + 1
                    , group.getChildCount());
        }
        return oldState;
    }

    /**
     * eventPosition is the first child row, so eventPosition - 1 is the header. Example: a header
     * at row 3 with 2 children gives notifyItemChanged(3) and notifyItemRangeRemoved(4, 2).
     */
    public final void onGroupCollapsed(GI group, int eventPosition, int itemCount) {
        notifyItemChanged(eventPosition - 1);//refresh:update IV status
        // A childless group changes only its header row, so no range is sent.
        if (itemCount > 0) {
            notifyItemRangeRemoved(eventPosition, itemCount);
        }
        if (mGroupStateListener != null) {
            mGroupStateListener.onGroupCollapsed(group);
        }
    }

    public final void onGroupExpanded(GI group, int eventPosition, int itemCount) {
        // Rebinding the header makes onBindViewHolder call expand() on it.
        notifyItemChanged(eventPosition - 1);//refresh:update IV status
        if (itemCount > 0) {
            notifyItemRangeInserted(eventPosition
                    , itemCount);
        }
        if (mGroupStateListener != null) {
            mGroupStateListener.onGroupExpanded(group);
        }
    }

    @Override
    @NonNull
    public final ViewTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Splits the encoded type back into the subclass's item type and the group or child flag.
        int itemViewType = viewType >> 1;
        int  itemViewClass = (viewType & 0x1);
        switch (itemViewClass) {
            case 0x0: {
                final GVH gvh = onCreateGroupViewHolder(parent, itemViewType);
                // Positions are read from the holder when the click happens, so they match the
                // holder's latest binding.
                gvh.itemView.setOnClickListener(v -> onGroupClick(gvh
                        , itemViewType
                        , gvh.getEventPosition()
                        , gvh.getGroupPosition()));
                return gvh;
            }
            case 0x1: {
                final CVH cvh = onCreateChildViewHolder(parent, itemViewType);//将复杂留给子类，共性则由父类处理
                // The child listener is attached only if one is set when the holder is created.
                // Holders created earlier get no click handler from a later setChildClickListener.
                if (mChildItemClickListener != null) {

                    cvh.itemView.setOnClickListener(v -> {
                        // Checked again at click time, in case the listener was cleared
                        // afterwards.
                        if (mChildItemClickListener != null) {
                            mChildItemClickListener.onChildItemClick(cvh
                                    , itemViewType
                                    , cvh.getEventPosition()
                                    , cvh.getGroupPosition()
                                    , cvh.getChildPosition());
                        }
                    });
                }
                return cvh;
            }
            default:
                throw new IllegalArgumentException("viewType is invalidated:RecognizedType= " + itemViewClass + ",itemType = " + itemViewType);
        }
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int itemViewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int itemViewType);

    public abstract void onBindGroupViewHolder(GVH gvh, int itemViewType, GI group, int listPosition, int groupPosition);

    public abstract void onBindChildViewHolder(CVH cvh, int itemViewType, GI group, int listPosition, int groupPosition, int childPosition);

    /**
     * The unchecked casts hold because the same lowest bit chose the holder class in
     * onCreateViewHolder.
     */
    @Override
    public final void onBindViewHolder(@NonNull ViewTypeHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        final int recognizedViewType = itemViewType  & 0x1;
        itemViewType = itemViewType >> 1;
        final Position pos = mList.getPosition(position);
        GI group = getGroup(pos.groupPosition);
        switch (recognizedViewType) {
            case 0x1: {
                final CVH cvh = (CVH) holder;
                // Positions are stored before the subclass bind runs, so the subclass can read
                // them from the holder.
                cvh.setGroupPosition(pos.groupPosition);
                cvh.setChildPosition(pos.childPosition);
                onBindChildViewHolder(cvh, itemViewType, group, position, pos.groupPosition, pos.childPosition);
                break;
            }
            case 0x0: {
                final GVH gvh = (GVH) holder;
                gvh.setGroupPosition(pos.groupPosition);
                onBindGroupViewHolder(gvh, itemViewType, group, position, pos.groupPosition);
                // Called after the subclass bind on every rebind, so the header's look follows the
                // group's current flag.
                if (group.isExpand()) {
                    gvh.expand();
                } else {
                    gvh.collapse();
                }
                break;
            }
        }
        // Called after both branches, once the position fields have been read.
        pos.recycle();
    }
}
