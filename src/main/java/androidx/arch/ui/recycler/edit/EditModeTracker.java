/*
 * Pushes an integer edit mode from one owner to every EditModeViewHolder shown in a RecyclerView.
 * The constructor registers the tracker as a child attach listener, so holders attached later also
 * get their state, while setEditMode reaches the holders attached at that moment. Each holder's
 * state comes from getEditModeState, which subclasses may vary by layout position, and is handed
 * over through track. Subclasses can also react to rows attaching and detaching through onAttach
 * and onDetach.
 */
package androidx.arch.ui.recycler.edit;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EditModeTracker implements RecyclerView.OnChildAttachStateChangeListener{
    public static final int EDIT_MODE_NONE = -1;
    public static final int EDIT_STATE_NONE = 0;
    public final RecyclerView mRecyclerView;
    /**
     * Starts at EDIT_MODE_NONE (-1), not EDIT_STATE_NONE (0). With the default getEditModeState, a
     * holder attached before any mode is set therefore goes from state 0 to -1 and fires
     * onEditStateChanged(0, -1).
     */
    public int mEditMode = EDIT_MODE_NONE;

    public EditModeTracker(RecyclerView recyclerView){
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(this);
    }
    public final void setEditMode(int editMode) {
        // Setting the same mode again pushes nothing to the holders.
        if (mEditMode == editMode) {
            return;
        }
        mEditMode = editMode;
        // Only views attached right now are walked; holders attached later get the mode in
        // onChildViewAttachedToWindow instead.
        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
            if (viewHolder instanceof EditModeViewHolder) {
                EditModeViewHolder editMarkHolder = (EditModeViewHolder) viewHolder;
                int position = editMarkHolder.getLayoutPosition();
                // Holders without a layout position are skipped, because getEditModeState needs a
                // position.
                if (position != RecyclerView.NO_POSITION) {
                    editMarkHolder.track(getEditModeState(mEditMode, position));
                }
            }
        }

    }
    public final int getEditMode() {
        return mEditMode;
    }
    public final boolean isEditMode(int editMode) {
        return mEditMode == editMode;
    }
    /**
     * Precondition check for callers: throws unless the given mode is the current one.
     */
    public final void checkEditMode(int editMode) {
        if (mEditMode != editMode) {
            throw new IllegalArgumentException("Wrong EditMode:" + editMode + ",please set EditMode first");
        }
    }
    public final void cancelEditMode() {
        setEditMode(EDIT_MODE_NONE);
    }
    public final void detach() {
        mRecyclerView.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public void finalize() throws Throwable {
        // Unregisters the listener if the tracker is garbage collected.
        detach();
        super.finalize();
    }

    @Override
    public final void onChildViewAttachedToWindow(@NonNull View view){
        RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
        if (!(viewHolder instanceof EditModeViewHolder)) {
            return;
        }
        final EditModeViewHolder editMarkHolder = (EditModeViewHolder) viewHolder;
        final int position = editMarkHolder.getLayoutPosition();
        if (position != RecyclerView.NO_POSITION) {
            editMarkHolder.track(getEditModeState(mEditMode, position));
        }
        // Runs even when position is NO_POSITION, and that value is passed through unchanged.
        onAttach(editMarkHolder, position);
    }

    @Override
    public final void onChildViewDetachedFromWindow(@NonNull View view){
        onDetach(view);
    }
    //just for override
    public void onAttach(EditModeViewHolder editMarkHolder, int position) {

    }

    //just for override
    public void onDetach(View view) {

    }
    //just for override
    public int getEditModeState(int editMode, int position) {
        // By default every holder gets the mode itself as its state. Overriding lets rows differ,
        // for example by position.
        return editMode;
    }
}
