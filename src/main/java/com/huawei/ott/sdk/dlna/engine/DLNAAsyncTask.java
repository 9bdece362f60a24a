package com.huawei.ott.sdk.dlna.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The DLNA stack's background task: doInBackground runs on one background thread (network calls
 * to the set-top box), in the order the tasks are given, as DLNAControl's close() then open()
 * needs (the close stops the control point it reads when it runs); onPostExecute then runs on
 * the main thread with its result.
 */
public abstract class DLNAAsyncTask<Params, Progress, Result>
{
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DLNAAsyncTask");
        thread.setDaemon(true);
        return thread;
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result)
    {
    }

    @SafeVarargs
    public final void executeOnExecutor(final Params... params)
    {
        EXECUTOR.execute(() -> {
            final Result result = doInBackground(params);
            MAIN.post(() -> onPostExecute(result));
        });
    }
}
