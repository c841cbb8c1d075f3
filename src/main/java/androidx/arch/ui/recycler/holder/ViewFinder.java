/*
 * Per-item-view cache of findViewById results, plus setters for text, images and visibility that
 * do nothing when the id is absent.
 */
package androidx.arch.ui.recycler.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Looks up and caches the child views of one item view.
 */
public class ViewFinder {

    private final View mItemView;
    /**
     * Keyed by view id. Only views that were found are stored, so a missing id is searched again
     * on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewFinder(View itemView) {
        mItemView = itemView;
    }

    /**
     * @return the view with the given id, or null if the item view holds none
     */
    @Nullable
    public <V extends View> V find(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mItemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        // An unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller, not here.
        return (V) view;
    }

    /**
     * Same as {@link #find(int)}, for views a layout may leave out
     */
    @Nullable
    public <V extends View> V tryFind(@IdRes int id) {
        // The same cached lookup, giving the same null for an absent view.
        return find(id);
    }

    public void label(@IdRes int id, CharSequence text) {
        // If the id names a view that is not a TextView, the implicit cast here throws
        // ClassCastException.
        TextView view = find(id);
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Set an image resource, 0 clears it
     */
    public void image(@IdRes int id, @DrawableRes int resId) {
        ImageView view = find(id);
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public void gone(@IdRes int id) {
        setVisibility(id, View.GONE);
    }

    public void visible(@IdRes int id) {
        setVisibility(id, View.VISIBLE);
    }

    private void setVisibility(@IdRes int id, int visibility) {
        View view = find(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
