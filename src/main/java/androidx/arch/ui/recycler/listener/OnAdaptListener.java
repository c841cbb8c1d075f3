/*
 * Callbacks mirroring RecyclerView.Adapter attach and detach, each given the RecyclerView
 * involved.
 */
package androidx.arch.ui.recycler.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when an adapter is attached to or detached from a {@link RecyclerView}
 */
public interface OnAdaptListener {
    void onAttachedToRecyclerView(RecyclerView recyclerView);

    void onDetachedFromRecyclerView(RecyclerView recyclerView);
}
