/*
 * Contract for adding a bar layout on top of a given activity's window.
 */
package androidx.arch.app.components.injector;

import android.app.Activity;

/**
 * Puts a bar layout at the top of an activity's window.
 */
public interface ActionBarInjector {

    void injectActionBarLayout(Activity activity);
}
