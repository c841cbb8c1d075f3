/*
 * Layout mode constants for file lists. FilePresenter uses a list for LAYOUT_LIST and a grid for
 * any other value.
 */
package com.file.explorer.foundation.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Features {

    int LAYOUT_LIST = 0;
    int LAYOUT_GRID = 1;

    /**
     * How a file list is laid out: 0 list, 1 grid
     */
    @IntDef({LAYOUT_LIST, LAYOUT_GRID})
    @Retention(RetentionPolicy.SOURCE)
    @interface LayoutMode {
    }
}
