/*
 * Contract for background work with main-thread delivery. Task yields the result off the main
 * thread, Callback receives it, and cancelCurrent suppresses a result that is no longer wanted.
 */
package androidx.arch.ui.recycler.data;

/**
 * Runs a task off the main thread and delivers its result on the main thread.
 */
public interface AsyncDispatcher {

    interface Task<R> {
        R run();
    }

    interface Callback<R> {
        void onResult(R result);
    }

    /**
     * Run the task in the background, then hand its result to the callback on the main thread
     */
    <R> void runOnBackground(Task<R> task, Callback<R> callback);

    /**
     * Cancel the running or pending task: its result is not delivered
     */
    void cancelCurrent();
}
