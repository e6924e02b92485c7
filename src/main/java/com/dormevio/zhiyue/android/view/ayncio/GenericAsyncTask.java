/*
 * Runs one background fetch per task and reports it on the main thread in a fixed order:
 * onPreExecute calls onBegin, doInBackground runs the subclass's query against the shared Result,
 * and onPostExecute passes any caught exception together with Result's fields to handle. A null
 * callback skips both reports.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.os.AsyncTask;

/**
 * 在后台执行 query，把结果或异常交回主线程的 Callback
 */
public abstract class GenericAsyncTask<T> extends AsyncTask<Object, Void, Void> {

    public interface Callback<T> {
        void onBegin();

        void handle(Exception e, T result, int count);
    }

    /**
     * Filled by query on the background thread and read in onPostExecute. count stays 0 unless
     * query sets it.
     */
    public class Result {
        public T result;
        public int count;
    }

    Callback<T> callback;
    final Result result = new Result();
    Exception exception;

    /**
     * Any exception thrown here is stored rather than rethrown, and handle then receives it next
     * to whatever query had already written.
     */
    protected abstract void query(GenericAsyncTask<T>.Result r) throws Exception;

    public GenericAsyncTask<T> setCallback(Callback<T> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onBegin();
        }
    }

    @Override
    protected Void doInBackground(Object... params) {
        try {
            query(result);
        } catch (Exception e) {
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        if (callback != null) {
            callback.handle(exception, result.result, result.count);
        }
    }
}
