/*
 * Drives an ExpandableAdapter over two groups, g0 with children a and b and g1 with child c,
 * inside a RecyclerView under Robolectric. Group holds the expand flag that the adapter reads and
 * flips. GroupHolder records the expand and collapse calls made on it. Adapter binds group and
 * child names into plain TextViews. The test toggles, clicks and collapses groups, re-running
 * layout after each change in row count, then checks row counts, view types, bound texts and the
 * ordered log that the state and click listeners write.
 */
package androidx.arch.ui.recycler.expand;

import static androidx.arch.ui.recycler.adapter.RecyclerAdapterTest.layout;
import static androidx.arch.ui.recycler.adapter.RecyclerAdapterTest.recycler;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpandableAdapterTest {

    static class Item implements Child {
        final String name;

        Item(String name) {
            this.name = name;
        }
    }

    static class Group implements Parent<Item> {
        final String name;
        final List<Item> children = new ArrayList<>();
        /**
         * Starts false, so both groups begin collapsed and only their two group rows are counted.
         */
        boolean expand;
        boolean enable = true;

        Group(String name, String... children) {
            this.name = name;
            for (String child : children) {
                this.children.add(new Item(child));
            }
        }

        public boolean isExpand() { return expand; }
        public void setExpand(boolean expand) { this.expand = expand; }
        public int getChildCount() { return children.size(); }
        public boolean isEnable() { return enable; }
        public void setEnable(boolean enable) { this.enable = enable; }
    }

    static class GroupHolder extends GroupViewHolder {
        /**
         * Set by expand and cleared by collapse; the test reads it to check that clicking a group
         * row called expand on that row's holder.
         */
        boolean expanded;

        GroupHolder(ViewGroup parent) {
            super(new TextView(parent.getContext()));
        }

        public void expand() { expanded = true; }
        public void collapse() { expanded = false; }
    }

    static class Adapter extends ExpandableAdapter<GroupHolder, ChildViewHolder, Item, Group> {
        Adapter(List<Group> groups) {
            super(groups);
        }

        @Override
        public int getChildViewType(int eventPosition, int groupPosition, int childPosition) {
            // Gives each group's children their own type: group 0's rows get 1 and group 1's get
            // 2. The assertions expect getItemViewType to report these as (type << 1) | 1, for
            // example 3 for a child of g0.
            return groupPosition + 1;
        }

        public GroupHolder onCreateGroupViewHolder(ViewGroup parent, int itemViewType) {
            return new GroupHolder(parent);
        }

        public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int itemViewType) {
            return new ChildViewHolder(new TextView(parent.getContext()));
        }

        public void onBindGroupViewHolder(GroupHolder gvh, int itemViewType, Group group, int listPosition, int groupPosition) {
            ((TextView) gvh.itemView).setText(group.name);
        }

        public void onBindChildViewHolder(ChildViewHolder cvh, int itemViewType, Group group, int listPosition, int groupPosition, int childPosition) {
            ((TextView) cvh.itemView).setText(group.children.get(childPosition).name);
        }
    }

    @Test
    public void groupsToggleExpandAndCollapseAndReportClicks() {
        RecyclerView rv = recycler();
        Adapter adapter = new Adapter(Arrays.asList(new Group("g0", "a", "b"), new Group("g1", "c")));
        List<String> events = new ArrayList<>();
        adapter.setGroupStateListener(new GroupStateListener<Item, Group>() {
            public void onGroupCollapsed(Group group) { events.add("collapsed " + group.name); }
            public void onGroupExpanded(Group group) { events.add("expanded " + group.name); }
        });
        adapter.setChildClickListener((holder, type, eventPosition, groupPosition, childPosition) ->
                events.add("child " + eventPosition + " " + groupPosition + "/" + childPosition));
        rv.setAdapter(adapter);
        layout(rv);
        // Both groups start collapsed, so only the two group rows are counted.
        assertEquals(2, adapter.getItemCount());

        // Expanding g0 adds rows a and b, giving g0, a, b, g1; the test expects false from
        // toggling a group that was collapsed.
        assertEquals(false, adapter.toggleGroup(0));
        layout(rv);
        assertEquals(4, adapter.getItemCount());
        // Row 1 is child a of group 0: getChildViewType gives 0 + 1 = 1, reported as 1 << 1 | 1 =
        // 3.
        assertEquals(1 << 1 | 1, adapter.getItemViewType(1));
        assertEquals("b", ((TextView) rv.findViewHolderForAdapterPosition(2).itemView).getText());

        // Row 3 is g1's group row; clicking it expands g1, giving g0, a, b, g1, c, and fires
        // onGroupExpanded.
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        layout(rv);
        assertEquals(5, adapter.getItemCount());
        // Row 4 is c, the only child of group 1: 1 + 1 = 2, reported as 2 << 1 | 1 = 5.
        assertEquals(2 << 1 | 1, adapter.getItemViewType(4));
        assertEquals(true, ((GroupHolder) rv.findViewHolderForAdapterPosition(3)).expanded);
        // Clicking c reports list position 4, group 1, child 0 to the child click listener.
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();

        // This listener returns true for group 0, and after g0's row is clicked the count stays 5,
        // so a true return leaves the group untoggled and logs no state event.
        adapter.setGroupClickListener((holder, type, eventPosition, groupPosition) -> groupPosition == 0);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(5, adapter.getItemCount());
        // 3 is g1's list position; collapsing it removes c, leaving four rows, and logs collapsed
        // g1.
        adapter.collapseGroup(adapter.getGroup(1), 3);
        layout(rv);
        assertEquals(4, adapter.getItemCount());
        // The log has no entry for the g0 click that the group listener returned true on.
        assertEquals(Arrays.asList("expanded g0", "expanded g1", "child 4 1/0", "collapsed g1"), events);
    }
}
