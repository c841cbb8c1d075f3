/*
 * Receives the clicked child row's holder, view type and positions.
 */
package androidx.arch.ui.recycler.expand;

/**
 * Child row click
 */
public interface OnChildClickListener {
    void onChildItemClick(ChildViewHolder holder, int itemViewType, int eventPosition, int groupPosition, int childPosition);
}
