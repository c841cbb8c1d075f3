package androidx.arch.ui.recycler.expand;

import android.view.View;

import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * The type Group view holder.
 * Subclasses show the expanded or collapsed state of the group.
 */
public abstract class GroupViewHolder extends ViewTypeHolder {
    /**
     * Set in onBindViewHolder and read on click, so it holds the value from the last bind.
     */
    public int groupPosition;

    public GroupViewHolder(View itemView) {
        super(itemView);

    }

    /**
     * Gets group position.
     *
     * @return the group position
     */
    public final int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    /**
     * The adapter calls expand() or collapse() on every bind, after onBindGroupViewHolder.
     */
    public abstract void expand();

    public abstract void collapse();

}
