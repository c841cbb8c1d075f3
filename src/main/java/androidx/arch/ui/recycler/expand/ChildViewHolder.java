/*
 * Holder for a child row that stores the row's group index and its index within that group, for
 * binders and click listeners to read.
 */
package androidx.arch.ui.recycler.expand;

import android.view.View;

import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * The holder of a child row; its positions are set on every bind.
 */
public class ChildViewHolder extends ViewTypeHolder {

    /**
     * Public and settable, so anyone can overwrite them; the final getters always return these
     * fields.
     */
    public int groupPosition;
    public int childPosition;

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

    public final int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public final int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
}
