/* Part of the stand-in for AndBase (com.ab), which no registry serves: written from the app's calls. */
package com.ab.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for AndBase's AbTaskQueue (not served by any registry): one worker thread runs the
 * executed items in order, each listener's get() there and then its update() on the main thread.
 */
public class AbTaskQueue {

    private static AbTaskQueue instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AbTaskQueue");
        t.setDaemon(true);
        return t;
    });

    private AbTaskQueue() {
    }

    public static synchronized AbTaskQueue getInstance() {
        if (instance == null) {
            instance = new AbTaskQueue();
        }
        return instance;
    }

    /** Queues the item; an item without a listener is ignored. update() runs even if get() threw. */
    public void execute(AbTaskItem item) {
        final AbTaskListener listener = item == null ? null : item.listener;
        if (listener == null) {
            return;
        }
        worker.execute(() -> {
            try {
                listener.get();
            } catch (RuntimeException e) {
                Log.w("AbTaskQueue", "task failed", e);
            }
            new Handler(Looper.getMainLooper()).post(listener::update);
        });
    }
}
