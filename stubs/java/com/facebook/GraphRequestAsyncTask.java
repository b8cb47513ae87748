/* Stand-in for the Facebook SDK's GraphRequestAsyncTask (see README). */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

/** A started GraphRequest: its empty answer is pending on the main looper until it runs or is cancelled. */
public class GraphRequestAsyncTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion;

    GraphRequestAsyncTask(Runnable completion) {
        this.completion = completion;
        handler.post(completion);
    }

    /** Drops the pending answer, so the callback is not called. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        handler.removeCallbacks(completion);
        return true;
    }
}
