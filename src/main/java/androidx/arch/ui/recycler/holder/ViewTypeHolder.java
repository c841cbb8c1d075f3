/*
 * Base holder that lazily builds a ViewFinder over its item view, and offers an inflation helper
 * and an event position helper.
 */
package androidx.arch.ui.recycler.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The base {@link RecyclerView.ViewHolder} of the framework, with a {@link ViewFinder} over its item view.
 */
public class ViewTypeHolder extends RecyclerView.ViewHolder {

    /**
     * Created on the first getFinder call, so holders that never look up children never allocate
     * one.
     */
    private ViewFinder mFinder;

    public ViewTypeHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Inflate the layout into the parent's context, without attaching it, and wrap it.
     */
    public static ViewTypeHolder inflate(@LayoutRes int layoutRes, ViewGroup parent) {
        // Passing the parent gives the root its layout params; false leaves attaching the view to
        // RecyclerView.
        return new ViewTypeHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public ViewFinder getFinder() {
        if (mFinder == null) {
            mFinder = new ViewFinder(itemView);
        }
        return mFinder;
    }

    /**
     * Called after every bind of this holder
     *
     * @param position adapter position
     */
    public void onBindViewHolder(int position) {
    }

    /**
     * @return the adapter position at the time of an event, or {@link RecyclerView#NO_POSITION}
     */
    public int getEventPosition() {
        // getAdapterPosition reflects pending updates, unlike the position given at bind, so it
        // stays right when a click comes after items moved. It is NO_POSITION while the holder is
        // being removed or the data is invalidated.
        return getAdapterPosition();
    }
}
