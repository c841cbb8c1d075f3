/*
 * Contract for activities whose bar Faceplate injects; the activity supplies the layout resource.
 */
package androidx.arch.app.components.proto;

import androidx.annotation.LayoutRes;

/**
 * An activity that gets this bar layout inflated at the top of its window when it is created.
 */
public interface AllocateActionBarContainer {

    @LayoutRes
    int getActionBarLayout();
}
