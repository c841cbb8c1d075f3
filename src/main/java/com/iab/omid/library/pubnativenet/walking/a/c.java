/*
 * Keeps tasks in the deque c and starts them one after another, with the one-thread executor b; d
 * is the task started last, or null when idle. c(task) passes this to task.a, appends the task and
 * starts the queue when idle; b() polls the head into d and passes the executor to its c; a clears
 * d and polls again, so each call to a lets the next waiting task start.
 */
package com.iab.omid.library.pubnativenet.walking.a;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs queued tasks strictly one at a time. The next task starts only when the running one reports
 * completion.
 */
public class c implements b.a {
    public final ThreadPoolExecutor b;
    public final ArrayDeque<b> c = new ArrayDeque<>();
    public final BlockingQueue<Runnable> a;
    public b d = null;

    public c() {
        a = new LinkedBlockingQueue<Runnable>();
        // One core and one maximum thread over the unbounded queue a, so at most one runnable
        // executes at a time; the one-second keep-alive doesn't apply to the core thread by
        // default.
        b = new ThreadPoolExecutor(
                1, 1,
                1L, TimeUnit.SECONDS,
                a);
    }

    private void b() {
        // Taking the head keeps the order in which tasks were added; an empty deque leaves d null.
        d = c.poll();

        if (d != null) {
            d.c(b);
        }
    }

    @Override
    public void a(b task) {
        // Clearing d before polling leaves it null when the queue is empty, so the next added task
        // starts at once.
        d = null;
        b();
    }

    public void c(b task) {
        task.a(this);
        c.add(task);
        // Starts at once only when idle; e.g. adding t1 then t2 starts t1, and t2 waits until a is
        // next called.
        if (d == null) b();
    }
}
