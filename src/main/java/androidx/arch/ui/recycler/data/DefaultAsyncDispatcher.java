/*
 * Runs tasks one at a time on a single static thread, then posts each result to the main looper.
 * Cancelling uses a generation counter: each task remembers the counter at submit time, and its
 * result is dropped if cancelCurrent has bumped the counter since.
 */
package androidx.arch.ui.recycler.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link AsyncDispatcher} on a shared background thread and the main looper.
 */
public class DefaultAsyncDispatcher implements AsyncDispatcher {

    /**
     * One daemon thread shared by all instances, so tasks from different dispatchers queue behind
     * each other, and the thread does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "AsyncDispatcher");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger mGeneration = new AtomicInteger();
    private Future<?> mCurrent;

    @Override
    public synchronized <R> void runOnBackground(Task<R> task, Callback<R> callback) {
        final int generation = mGeneration.get();
        mCurrent = EXECUTOR.submit(() -> {
            final R result = task.run();
            mMainHandler.post(() -> {
                // Checked on the main thread at delivery time, so a cancel that lands after the
                // task finished but before the post runs still drops the result. Example: a task
                // submitted at generation 0, then a cancel makes it 1, so the result is discarded.
                if (mGeneration.get() == generation) {
                    callback.onResult(result);
                }
            });
        });
    }

    @Override
    public synchronized void cancelCurrent() {
        mGeneration.incrementAndGet();
        if (mCurrent != null) {
            // false lets a task that is already running finish; its result is then dropped by the
            // generation check.
            mCurrent.cancel(false);
            mCurrent = null;
        }
    }
}
