// Stand-in for the New Relic Android agent (com.newrelic.agent.android), which no registry serves. This
// build collects no New Relic data; calls are handed on to the plain Android behaviour.
package com.newrelic.agent.android.instrumentation;

import android.os.AsyncTask;

public final class AsyncTaskInstrumentation {

    private AsyncTaskInstrumentation() {
    }

    /** Runs the task exactly as AsyncTask.execute does (no trace is recorded). */
    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}
