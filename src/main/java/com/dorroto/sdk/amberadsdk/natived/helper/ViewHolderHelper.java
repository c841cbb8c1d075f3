/*
 * Puts another view in a placeholder's slot in its parent, keeping the placeholder's index, layout
 * params and id, so the layout and lookups by id still work.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Swaps a view of an inflated layout for another in the same place.
 */
public class ViewHolderHelper {

    public static void toReplaceView(@Nullable View oldView, @NonNull View newView) {
        // A null view, or one not attached to a ViewGroup, leaves everything unchanged.
        if (oldView == null || !(oldView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        ViewGroup.LayoutParams params = oldView.getLayoutParams();
        // The index is read before removal so the new view returns to the same slot.
        parent.removeViewAt(index);
        newView.setId(oldView.getId());
        parent.addView(newView, index, params);
    }
}
