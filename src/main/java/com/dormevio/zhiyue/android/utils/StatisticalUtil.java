package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewClipCommiter;

/**
 * 浏览统计：交给对应的提交任务在后台送往服务端
 */
public class StatisticalUtil {

    public static void articleViewCommit(ViewArticleCommiter.ViewArticleStamp stamp) {
        new ViewArticleCommiter(stamp, ZhiyueApplication.getApplication().getZhiyueModel()).execute();
    }

    public static void clipViewCommit(ViewClipCommiter.IViewClipStamp stamp) {
        new ViewClipCommiter(stamp, ZhiyueApplication.getApplication().getZhiyueModel()).execute();
    }
}
