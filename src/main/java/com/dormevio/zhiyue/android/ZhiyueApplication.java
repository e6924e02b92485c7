package com.dormevio.zhiyue.android;

import com.dormevio.zhiyue.android.model.manager.HtmlParser;
import android.app.Application;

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

    public SystemManagers getSystemManager() {
        if (systemManagers == null) {
            systemManagers = new SystemManagers(this);
        }
        return systemManagers;
    }

    final AppParams baseAppParams = new AppParams();

    public AppParams getBaseAppParams() {
        return baseAppParams;
    }

    final HtmlParser htmlParser = new HtmlParser();

    public boolean showAd() {
        return getResources().getBoolean(R.bool.show_ad);
    }

    public HtmlParser getHtmlParserImpl() {
        return htmlParser;
    }

    public String getAppChName() {
        return getString(R.string.app_name);
    }
}
