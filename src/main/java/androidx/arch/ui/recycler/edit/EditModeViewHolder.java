/*
 * Holds one row's edit state, which EditModeTracker sets through track. Repeated values are
 * ignored; otherwise the new state is stored first and then onEditStateChanged gets the old and
 * new values.
 */
package androidx.arch.ui.recycler.edit;

import android.view.View;

import androidx.arch.ui.recycler.holder.ViewTypeHolder;

public class EditModeViewHolder extends ViewTypeHolder {
    /**
     * 当前编辑状态
     */
    public int mEditState = EditModeTracker.EDIT_STATE_NONE;

    public EditModeViewHolder(View itemView) {
        super(itemView);
    }
    public void onBindViewHolder(int position){
    }
    public final void track(int state) {
        int oldState = mEditState;
        if (mEditState == state) {
            return;
        }
        mEditState = state;
        onEditStateChanged(oldState,state);
    }
    //just for override
    public void onEditStateChanged(int oldState, int newState) {

    }
}
