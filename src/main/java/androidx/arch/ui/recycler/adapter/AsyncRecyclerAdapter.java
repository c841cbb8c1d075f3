package androidx.arch.ui.recycler.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.data.AsyncDataSet;
import androidx.arch.ui.recycler.data.AsyncDispatcher;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.provider.ViewTypeProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * AsyncRecyclerAdapter
 *
 * @param <D> DataType
 */
public class AsyncRecyclerAdapter<D> extends RecyclerAdapter<D> {

    /**
     * The dispatcher of the {@link AsyncDataSet}. The data set is created inside the superclass
     * constructor, so the constructors hand it the dispatcher afterwards.
     */
    public final AsyncDispatcher dispatcher;
    /**
     * Binds the {@link DataSet} to this adapter while the {@link RecyclerView} is attached to a window,
     * and unbinds it when detached.
     */
    public final View.OnAttachStateChangeListener mRecyclerAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Rebinding on window attach restores the link that a detach removed, so data updates
            // reach this adapter again.
            getDataSet().setAdapter(AsyncRecyclerAdapter.this);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            getDataSet().setAdapter(null);
        }
    };

    /**
     * Construct {@link RecyclerAdapter} with given {@link AsyncDispatcher}
     *
     * @param provider  {@link ViewTypeProvider} implementation
     * @param dispatcher {@link AsyncDispatcher}
     */
    public AsyncRecyclerAdapter(ViewTypeProvider<D> provider, @NonNull AsyncDispatcher dispatcher) {
        super(provider);
        this.dispatcher = dispatcher;
        ((AsyncDataSet<D>) getDataSet()).mAsyncDispatcher = dispatcher;
    }

    /**
     * Construct {@link RecyclerAdapter} with given {@link AsyncDispatcher}
     *
     * @param provider  {@link ViewTypeProvider} implementation
     * @param callback   {@link DiffUtil.ItemCallback}
     * @param dispatcher {@link AsyncDispatcher}
     */
    public AsyncRecyclerAdapter(ViewTypeProvider<D> provider, DiffUtil.ItemCallback<D> callback, @NonNull AsyncDispatcher dispatcher) {
        super(provider, callback);
        this.dispatcher = dispatcher;
        ((AsyncDataSet<D>) getDataSet()).mAsyncDispatcher = dispatcher;
    }

    @NonNull
    @Override
    public DataSet<D> createDataSet(@Nullable DiffUtil.ItemCallback<D> callback) {
        // Called from the DataSetAdapter constructor before this class assigns dispatcher; the
        // constructors then give the data set that dispatcher.
        if (dispatcher == null) {
            return new AsyncDataSet<>(this, callback);
        }
        return new AsyncDataSet<>(this, callback, dispatcher);
    }

    @Override
    public void onAttachedRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnAttachStateChangeListener(mRecyclerAttachListener);
    }

    @Override
    public void onDetachedRecyclerView(@NonNull RecyclerView recyclerView) {
        // Removed so a RecyclerView this adapter has left no longer rebinds the data set on its
        // own window events.
        recyclerView.removeOnAttachStateChangeListener(mRecyclerAttachListener);
        // Pending async work is cancelled on detach, through the dispatcher if there is one,
        // otherwise through the data set.
        if (dispatcher != null) {
            dispatcher.cancelCurrent();
        } else {
            DataSet<D> dataSet = getDataSet();
            // Only AsyncDataSet supports cancelling, so other data sets are left alone.
            if (dataSet instanceof AsyncDataSet) {
                ((AsyncDataSet) dataSet).cancelCurrent();
            }
        }
    }
}
