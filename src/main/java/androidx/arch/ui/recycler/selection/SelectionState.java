/*
 * Three states: outside selection mode, or inside it and either unselected or selected.
 */
package androidx.arch.ui.recycler.selection;

/**
 * Selection state of a row
 */
public enum SelectionState {
    /**
     * No selection is going on
     */
    NONE,
    UNSELECTED,
    SELECTED
}
