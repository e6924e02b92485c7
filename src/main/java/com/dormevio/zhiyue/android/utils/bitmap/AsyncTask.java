package com.dormevio.zhiyue.android.utils.bitmap;

/**
 * 应用自己的 AsyncTask：后台执行，结果交回主线程
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
