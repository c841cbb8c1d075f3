/*
 * Load-more footer built from the library's own layout. The three id getters point into that
 * layout, so a replacement layout must contain views with those ids.
 */
package androidx.arch.ui.recycler.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.arch.ui.recycler.R;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;

/**
 * The stock load more footer: a progress bar, an error text that retries on tap and a completed text.
 *
 * @param <D> DataType
 */
public class DefaultLoadMoreBinder<D> extends LoadMoreBinder<D> {

    @Override
    public View createLoadMoreView(RecyclerAdapter<?> adapter, ViewGroup parent) {
        // Inflated against the parent so it gets layout params, but not attached, since
        // RecyclerView attaches item views itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_load_more, parent, false);
    }

    @Override
    public int getErrorViewId() {
        return R.id.recyclerLoadMoreError;
    }

    @Override
    public int getCompletedViewId() {
        return R.id.recyclerLoadMoreComplete;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.recyclerLoadMoreLoading;
    }
}
