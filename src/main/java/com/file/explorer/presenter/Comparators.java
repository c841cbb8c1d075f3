/*
 * Sorts a document list in place with one comparator that first puts folders before files and then
 * applies the chosen key. The descending orders swap the operands instead of using a separate
 * comparison.
 */
package com.file.explorer.presenter;

import androidx.annotation.IntDef;

import com.file.explorer.foundation.bean.DocumentField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

/**
 * Sorts listed documents by a sort order; folders always come before files.
 */
public final class Comparators {

    public static final int SORT_NAME_ASC = 0;
    public static final int SORT_NAME_DESC = 1;
    public static final int SORT_DATE_ASC = 2;
    public static final int SORT_DATE_DESC = 3;
    public static final int SORT_SIZE_ASC = 4;
    public static final int SORT_SIZE_DESC = 5;

    /**
     * Checked only by lint at call sites; the values are not checked at run time, and sort treats
     * any other number as SORT_NAME_ASC.
     */
    @IntDef({SORT_NAME_ASC, SORT_NAME_DESC, SORT_DATE_ASC, SORT_DATE_DESC, SORT_SIZE_ASC, SORT_SIZE_DESC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortOrder {
    }

    private Comparators() {
    }

    /**
     * Sorts the given list itself, so the list must be modifiable; Collections.sort is stable, so
     * items with equal keys keep their previous order.
     */
    public static void sort(List<DocumentField> list, @SortOrder int sortOrder) {
        Collections.sort(list, (a, b) -> {
            boolean aFolder = a.type == DocumentField.TYPE_FOLDER;
            // A folder comes before a file in every order, the descending ones too: folder "z"
            // precedes file "a" under SORT_NAME_DESC.
            if (aFolder != (b.type == DocumentField.TYPE_FOLDER)) {
                return aFolder ? -1 : 1;
            }
            switch (sortOrder) {
                case SORT_NAME_DESC:
                    return compareNames(b, a);
                case SORT_DATE_ASC:
                    return Long.compare(a.lastModified, b.lastModified);
                case SORT_DATE_DESC:
                    return Long.compare(b.lastModified, a.lastModified);
                case SORT_SIZE_ASC:
                    return Long.compare(a.size, b.size);
                case SORT_SIZE_DESC:
                    return Long.compare(b.size, a.size);
                case SORT_NAME_ASC:
                default:
                    return compareNames(a, b);
            }
        });
    }

    /**
     * Case is ignored, so "apple" sorts before "Banana"; a null name compares as the text "null".
     */
    private static int compareNames(DocumentField a, DocumentField b) {
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.name), String.valueOf(b.name));
    }
}
