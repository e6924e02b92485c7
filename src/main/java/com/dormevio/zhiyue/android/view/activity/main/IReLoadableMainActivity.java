/*
 * Declares the kinds of data a reloadable article list can show.
 */
package com.dormevio.zhiyue.android.view.activity.main;

/**
 * 可按数据种类重新载入的文章列表页
 */
public interface IReLoadableMainActivity {

    enum DataType {
        CUTT_USER_DATA_POST, CUTT_USER_DATA_LIKE, MYLIKE_FEED
    }
}
