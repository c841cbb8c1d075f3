/*
 * A Robolectric test for EditModeTracker. Setting an edit mode pushes a state, computed per
 * position, to every EditModeViewHolder already laid out and to rows attached later. Cancelling
 * the mode returns each row to EDIT_STATE_NONE.
 */
package androidx.arch.ui.recycler.edit;

import static androidx.arch.ui.recycler.adapter.RecyclerAdapterTest.layout;
import static androidx.arch.ui.recycler.adapter.RecyclerAdapterTest.recycler;
import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditModeTrackerTest {

    @Test
    public void editModeReachesEveryAttachedAndLaterAttachedRow() {
        RecyclerView rv = recycler();
        List<String> changes = new ArrayList<>();
        RecyclerAdapter<String> adapter = SingleType.<String>type().layout((a, parent) -> new EditModeViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
            @Override
            public void onEditStateChanged(int oldState, int newState) {
                // Logs each change as position:old>new. Rows start in state 0.
                changes.add(getLayoutPosition() + ":" + oldState + ">" + newState);
            }
        }).adapt().attachTo(rv);
        EditModeTracker tracker = new EditModeTracker(rv) {
            @Override
            public int getEditModeState(int editMode, int position) {
                // For mode 1 the state is 10 plus the position, so the row at position 2 gets 12.
                // With no edit mode, every row gets EDIT_STATE_NONE.
                return editMode == EDIT_MODE_NONE ? EDIT_STATE_NONE : editMode * 10 + position;
            }
        };
        adapter.submitData(new ArrayList<>(Arrays.asList("a", "b")));
        layout(rv);
        tracker.setEditMode(1);
        assertEquals(Arrays.asList("0:0>10", "1:0>11"), changes);

        // The new row c attaches at position 2 and receives 12 without another setEditMode call.
        adapter.addItem("c");
        layout(rv);
        assertEquals("2:0>12", changes.get(2));
        tracker.cancelEditMode();
        // Cancelling adds one change for each of the three rows, which brings the total to six.
        assertEquals(6, changes.size());
        assertEquals(EditModeTracker.EDIT_STATE_NONE, ((EditModeViewHolder) rv.findViewHolderForAdapterPosition(2)).mEditState);
    }
}
