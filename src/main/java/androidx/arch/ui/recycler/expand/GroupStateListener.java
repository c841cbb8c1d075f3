/*
 * Callback receiving the group item whose expanded state changed.
 */
package androidx.arch.ui.recycler.expand;

/**
 * Told when a group collapses or expands
 */
public interface GroupStateListener<CI extends Child, GI extends Parent<? extends CI>> {
    void onGroupCollapsed(GI group);

    void onGroupExpanded(GI group);
}
