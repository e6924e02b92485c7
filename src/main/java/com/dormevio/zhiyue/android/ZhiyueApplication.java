package com.dormevio.zhiyue.android;

import android.app.Application;
import android.util.DisplayMetrics;

import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.system.SystemManagers;

public class ZhiyueApplication extends Application {

    public static ZhiyueApplication instance;

    ZhiyueModel zhiyueModel;
    final DataStatistic dataStatistic = new DataStatistic();

    public static ZhiyueApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        zhiyueModel = new ZhiyueModel(this);
        ImageLoaderZhiyue.getInstance().init(this);
    }

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    public DataStatistic getDataStatistic() {
        return dataStatistic;
    }

    public String getWxKey() {
        return getString(R.string.wx_key);
    }

    SystemManagers systemManagers;

    public String getAppId() {
        return getString(R.string.app_id);
    }

    public AppParams getBaseAppParams() {
        return new AppParams();
    }

    public SystemManagers getSystemManager() {
        if (systemManagers == null) {
            systemManagers = new SystemManagers(this);
        }
        return systemManagers;
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }
}
