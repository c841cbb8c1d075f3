/*
 * Stand-in for the maker's com.amber.lib screen library, which can't be had: a: the screen went
 * on, b: it went off.
 */
package com.amber.lib.screen;

import android.content.Context;

public interface OnScreenStatusListener {

    void a(Context context);

    void b(Context context);
}
