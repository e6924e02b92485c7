package com.dormevio.zhiyue.android.utils.DataStatistics;

/**
 * 用户行为的追踪：从哪个入口去注册、登录
 */
public class TraceActionCommiterBuilder {

    public enum RegEntryType {
        SERVICE_POST, SERVICE_BUY
    }
}
