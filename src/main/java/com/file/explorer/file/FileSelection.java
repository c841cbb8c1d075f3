/*
 * Keeps the selected rows in a list, in selection order. FilePresenter toggles it from taps and
 * reads it to mark rows and run actions.
 */
package com.file.explorer.file;

import com.file.explorer.foundation.bean.DocumentField;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a person has selected, in the order they were selected.
 */
public class FileSelection {

    public final List<DocumentField> items = new ArrayList<>();

    public boolean toggle(DocumentField item) {
        // Removes the item if it is present (by equals) and returns false; otherwise appends it
        // and returns true. Toggling twice restores the earlier state.
        if (items.remove(item)) {
            return false;
        }
        items.add(item);
        return true;
    }

    public boolean isSelected(DocumentField item) {
        return items.contains(item);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }

    public DocumentField lastSelectionItem() {
        // Null when nothing is selected; otherwise the most recently added item.
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public List<DocumentField> getSelectedItems() {
        // Returns a copy, so callers may keep it while the selection changes.
        return new ArrayList<>(items);
    }
}
