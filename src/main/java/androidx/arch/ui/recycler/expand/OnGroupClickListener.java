/*
 * Receives the group row's holder, view type, event position and group index.
 */
package androidx.arch.ui.recycler.expand;

/**
 * Group row click; returning true intercepts the toggle
 */
public interface OnGroupClickListener {
    boolean onGroupClick(GroupViewHolder holder, int itemViewType, int eventPosition, int groupPosition);
}
