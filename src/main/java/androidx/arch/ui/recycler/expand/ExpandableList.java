/*
 * Flattens groups into adapter rows: each group has one header row, plus one row per child while
 * it is expanded. getPosition maps a flat row to group and child indexes, getListPosition maps a
 * group index to its header row, and getVisibleItemCount sums all rows. All three walk the groups
 * in order and read each group's expand flag at call time, so results change as soon as a flag
 * changes.
 */
package androidx.arch.ui.recycler.expand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//由一维数组扩展成二维
public class ExpandableList<CI extends Child, GI extends Parent<? extends CI>> {
    public final List<GI> mGroups;

    public ExpandableList(List<GI> groups) {
        // Adding or removing groups here leaves the caller's list untouched.
        mGroups = new ArrayList<>(groups);
    }

    /**
     * Re-enables every group and drops groups with no children, which shifts the flat rows of
     * every later group.
     */
    public void checkAndRemove() {
        for (final Iterator<GI> iterator = mGroups.iterator(); iterator.hasNext(); ) {
            final GI parent = iterator.next();
            parent.setEnable(true);
            if (parent.getChildCount() <= 0) {
                iterator.remove();
            }
        }
    }

    public GI getGroup(int groupPos) {
        return mGroups.get(groupPos);
    }

    public int indexGroup(GI group) {
        return mGroups.indexOf(group);
    }

    /**
     * List中的位置
     */
    public int getListPosition(int groupPos) {
        // Example: group 0 collapsed (1 row) and group 1 expanded with 2 children (3 rows) give
        // getListPosition(2) = 4.
        int eventPosition = 0;
        for (int i = 0; i < groupPos; i++) {
            eventPosition += getGroupItemCount(i);
        }
        return eventPosition;
    }

    /**
     * 获得单元项所处位置
     */
    public Position getPosition(int eventPosition) {
        int resultPos = eventPosition;
        for (int i = 0; i < mGroups.size(); i++) {
            int itemCount = getGroupItemCount(i);

            // Offset 0 within a group is its header row (childPosition -1), and offset k is child k-1.
            // Example: with group 0 expanded over 3 children, position 2 is child 1.
            if (resultPos == 0) {
                return Position.obtain(0, i
                        , -1
                        , eventPosition);
            }

            if (resultPos < itemCount) {
                return Position.obtain(1, i
                        , resultPos - 1
                        , eventPosition);
            }

            resultPos -= itemCount;
        }

        // Reached when eventPosition is at or beyond getVisibleItemCount().
        throw new RuntimeException("Unknown state");
    }

    public int getVisibleItemCount() {
        int count = 0;
        final Iterator<GI> iterator = mGroups.iterator();
        while (iterator.hasNext()) {
            count += getGroupItemCount(iterator.next());
        }
        return count;
    }

    private int getGroupItemCount(Parent<? extends CI> group) {
        // An expanded group with no children still takes 1 row, its header.
        if (!group.isExpand()) {
            return 1;
        }
        return group.getChildCount() + 1;
    }

    private int getGroupItemCount(int groupPosition) {
        return getGroupItemCount(mGroups.get(groupPosition));
    }
}
