/*
 * Sends view and tracing statistics to the server in background tasks, none of which reports a
 * result back. Registration tracing keeps one static RegEntryStamp: traceActionUpdata fills it
 * from entry stamps, and traceActionCommit sends its current entry, entryId and process with each
 * action stamp. traceActionUpdata must therefore run before the steps it should tag, and the
 * record lasts as long as the process.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewClipCommiter;

/**
 * 浏览统计：交给对应的提交任务在后台送往服务端
 */
public class StatisticalUtil {

    public static void articleViewCommit(ViewArticleCommiter.ViewArticleStamp stamp) {
        // The model is fetched from the application singleton at call time.
        new ViewArticleCommiter(stamp, ZhiyueApplication.getApplication().getZhiyueModel()).execute();
    }

    public static void clipViewCommit(ViewClipCommiter.IViewClipStamp stamp) {
        new ViewClipCommiter(stamp, ZhiyueApplication.getApplication().getZhiyueModel()).execute();
    }

    /**
     * 商品入口的统计：哪一步（actionId）从哪个入口到了哪个商品
     */
    public static void collectGoodsEntrance(final String type, final String serialNum, final String entranceId,
                                            final String goodId, final String actionId) {
        // Runs without a callback; the returned message stays only in the task's result.
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                r.result = ZhiyueApplication.getApplication().getZhiyueModel()
                        .collectGoodsEntrance(type, serialNum, entranceId, goodId, actionId);
            }
        }.execute();
    }

    /**
     * Merged state of all entry stamps seen so far; each field stays null until some stamp sets
     * it.
     */
    static final DataStatistics.TraceActionCommiterBuilder.RegEntryStamp regEntry =
            new DataStatistics.TraceActionCommiterBuilder.RegEntryStamp();

    /**
     * 记下注册从哪里进来、走哪种流程（stamp 里有值的部分）
     */
    public static void traceActionUpdata(DataStatistics.TraceActionCommiterBuilder.RegEntryStamp stamp) {
        // entry and entryId are copied as a pair, so a stamp with an entry but a null entryId
        // clears any earlier id, while a process-only stamp leaves both untouched.
        if (stamp.entry != null) {
            regEntry.entry = stamp.entry;
            regEntry.entryId = stamp.entryId;
        }
        if (stamp.process != null) {
            regEntry.process = stamp.process;
        }
    }

    /**
     * 注册的一步及其结果，连同入口送往服务端
     */
    public static void traceActionCommit(final DataStatistics.TraceActionCommiterBuilder.RegActionStamp stamp) {
        // Values are read on the calling thread before the task starts, so a later update does not
        // change this commit; a null enum becomes an empty string, while a null entryId is passed
        // through as null.
        final String entry = regEntry.entry == null ? "" : regEntry.entry.name();
        final String entryId = regEntry.entryId;
        final String process = regEntry.process == null ? "" : regEntry.process.name();
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                // stamp.action must be non-null, since name() is called on it inside the
                // background task.
                r.result = ZhiyueApplication.getApplication().getZhiyueModel()
                        .traceRegAction(entry, entryId, process, stamp.action.name(), stamp.type, stamp.code);
            }
        }.execute();
    }
}
