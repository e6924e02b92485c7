package com.dormevio.zhiyue.android;

/**
 * 应用的参数
 */
public class AppParams {

    /**
     * 服务端地址的设置（系统属性），缺省为本机
     */
    public static final String SERVER = "zhiyue.server";

    public static String getServer() {
        return System.getProperty(SERVER, "http://127.0.0.1:8360");
    }

    /**
     * 应用的中文名
     */
    public String appChName() {
        return ZhiyueApplication.getApplication().getString(R.string.app_name);
    }
}
