package com.dormevio.zhiyue.android.view.activity.main;

/**
 * 可重新载入的列表页
 */
public interface IReLoadableMainActivity {
    enum DataType {
        MYLIKE_FEED
    }
}
