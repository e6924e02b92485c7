package com.dormevio.zhiyue.android;

import android.app.Application;
import android.util.DisplayMetrics;

import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleContentTransform;
import com.dormevio.zhiyue.android.model.manager.HtmlParser;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;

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

    public AppContext getAppContext() {
        return new AppContext(this);
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public CardLink.ShowType getDefaultShowType() {
        return CardLink.ShowType.NORMAL;
    }

    public AppParams getBaseAppParams() {
        return new AppParams();
    }

    public ArticleContentTransform getArticleContentTransform() {
        return new ArticleContentTransform();
    }
}
