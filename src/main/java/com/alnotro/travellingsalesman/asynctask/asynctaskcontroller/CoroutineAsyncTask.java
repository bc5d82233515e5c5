/*
 * Runs each instance's work on a process-wide thread pool and posts its results back to the main
 * looper. executeOnExecutor calls onPreExecute, submits doInBackground, and then posts
 * onPostExecute; publishProgress posts onProgressUpdate the same way. A volatile cancelled flag is
 * checked when each posted callback runs, so nothing reaches the subclass after cancel.
 */
package com.alnotro.travellingsalesman.asynctask.asynctaskcontroller;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Replacement of the deprecated AsyncTask: onPreExecute runs on the caller's thread, doInBackground
 * on a worker thread, onProgressUpdate and onPostExecute on the main thread.
 */
public abstract class CoroutineAsyncTask<Params, Progress, Result> {

    /**
     * The cached pool is shared by every task. It starts a thread when none is idle, so concurrent
     * tasks don't wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final String TAG;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because cancel may run on one thread while the flag is read on the main thread.
     */
    private volatile boolean cancelled;
    private Future<?> future;

    public CoroutineAsyncTask() {
        this("CoroutineAsyncTask");
    }

    public CoroutineAsyncTask(String taskName) {
        TAG = taskName;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void executeOnExecutor(Params... params) {
        onPreExecute();
        // If doInBackground throws, the error is only logged and onPostExecute is never posted. A
        // subclass that must always answer its listener has to catch its own exceptions.
        future = EXECUTOR.submit(() -> {
            try {
                Result result = doInBackground(params);
                mainHandler.post(() -> {
                    if (!cancelled) {
                        onPostExecute(result);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "doInBackground exception: ", e);
                FirebaseCrashlytics.getInstance().log(TAG + " " + e);
            }
        });
    }

    @SafeVarargs
    protected final void publishProgress(Progress... values) {
        mainHandler.post(() -> {
            if (!cancelled) {
                onProgressUpdate(values);
            }
        });
    }

    /**
     * Before executeOnExecutor, future is null and only the flag is set. With true, a running
     * worker thread is interrupted.
     */
    public final void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
