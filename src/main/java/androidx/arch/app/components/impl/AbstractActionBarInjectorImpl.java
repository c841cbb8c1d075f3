/*
 * Inserts an action bar view at the top of an activity's window by finding a LinearLayout among
 * the decor view's children and inflating a layout into it at index 0. Subclasses supply the
 * default layout, and an activity can supply its own by implementing AllocateActionBarContainer.
 * afterInjectActionBar runs last with the new view.
 */
package androidx.arch.app.components.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.arch.app.components.injector.ActionBarInjector;
import androidx.arch.app.components.proto.AllocateActionBarContainer;

public abstract class AbstractActionBarInjectorImpl implements ActionBarInjector {

    @Override
    public void injectActionBarLayout(Activity activity) {
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        View firstChild = viewGroup.getChildAt(0);
        int childCount = viewGroup.getChildCount();
        LinearLayout linearLayout = null;
        // The first child is used if it is a LinearLayout; otherwise children from index 1 are
        // scanned and the last LinearLayout found is kept.
        if (firstChild instanceof LinearLayout) {
            linearLayout = (LinearLayout) firstChild;
        } else if (childCount > 1) {
            for (int i = 1; i < childCount; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof LinearLayout) {
                    linearLayout = (LinearLayout) view;
                }
            }
            if (linearLayout == null) {
                throw new UnsupportedOperationException("UnSupport this mode in current theme ");
            }
        } else {
            // Reached when the decor view has at most one child and that child is not a
            // LinearLayout, which includes an empty decor view.
            throw new UnsupportedOperationException("UnSupport this mode in current theme ");
        }
        int layoutId = activity instanceof AllocateActionBarContainer ?
                ((AllocateActionBarContainer) activity).getActionBarLayout()
                : getDefaultActionBarLayout(activity);
        // Passing the parent with attachToRoot false gives the root layout params from
        // linearLayout, and the explicit addView at index 0 places the bar before the existing
        // content.
        View actionBar = LayoutInflater.from(activity).inflate(layoutId, linearLayout, false);
        linearLayout.addView(actionBar, 0);
        afterInjectActionBar(activity, actionBar);
    }

    public void afterInjectActionBar(Activity activity, View actionBar) {
    }

    @LayoutRes
    public abstract int getDefaultActionBarLayout(Activity activity);

}
