package com.dorroto.sdk.amberadsdk;

import android.view.View;

public class Constant {
    /** The id of every {@code AdViewWrapper}. */
    public static final int WRAPPER_VIEW_ID = View.generateViewId();
}
