/*
 * Application subclass that the rest of the app reaches through the static instance. onCreate
 * records the instance, builds the ZhiyueModel and sets up the image loader; the getters then hand
 * out shared helpers or read settings from resources. UserSettings and SystemManagers are created
 * on first request and reused. AppContext, scoped image fetchers and ArticleContentTransform are
 * new on every call. DataStatistic, AppParams and HtmlParser are created with the application and
 * kept for its lifetime.
 */
package com.dormevio.zhiyue.android;

import android.app.Application;
import android.util.DisplayMetrics;

import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.model.manager.ArticleContentTransform;
import com.dormevio.zhiyue.android.model.manager.HtmlParser;
import com.dormevio.zhiyue.android.model.meta.clip.LastUpdateTime;
import com.dormevio.zhiyue.android.system.SystemManagers;

import java.util.HashMap;
import java.util.Map;

public class ZhiyueApplication extends Application {

    /**
     * Null until onCreate assigns it, so getApplication returns null to any code that runs before
     * the application is created.
     */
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
        // isUserChanged and clearUserChanged delegate to this field, so calling them before
        // onCreate throws NullPointerException.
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

    UserSettings userSettings;

    public UserSettings getUserSettings() {
        // Created on first use from the application context and kept, so later calls share one
        // preferences wrapper.
        if (userSettings == null) {
            userSettings = new UserSettings(this);
        }
        return userSettings;
    }

    SystemManagers systemManagers;

    public String getAppId() {
        return getString(R.string.app_id);
    }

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

    public AppContext getAppContext() {
        // Builds a new wrapper on each call; it holds only this Context, so separate instances
        // behave the same.
        return new AppContext(this);
    }

    /**
     * 人工核对验证码的客服电话，空则不显示
     */
    public String getVerifyHot() {
        return getString(R.string.verify_hot);
    }

    /**
     * "1" 时发语音验证码
     */
    public String getVoiceCode() {
        return getString(R.string.voice_code);
    }

    public String getVoiceMsg() {
        return getString(R.string.voice_msg);
    }

    public int getFixNavType() {
        return getResources().getInteger(R.integer.fix_nav_type);
    }

    public boolean isNav() {
        return getResources().getBoolean(R.bool.is_nav);
    }

    /**
     * 启动页即固定导航（FixNavActivity）
     */
    public boolean isFixNav() {
        // Returns true whatever the resources say, unlike isNav and showPublish, which read
        // boolean resources.
        return true;
    }

    public boolean showPublish() {
        return getResources().getBoolean(R.bool.show_publish);
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public CardLink.ShowType getDefaultShowType() {
        return CardLink.ShowType.NORMAL;
    }

    final Map<String, LastUpdateTime> lastUpdateTimes = new HashMap<String, LastUpdateTime>();

    public void restoreLastUpdateTimes(LastUpdateTime time) {
        // Keyed by the time's name, so restoring a second time with the same name replaces the
        // earlier entry.
        lastUpdateTimes.put(time.getName(), time);
    }

    public ZhiyueScopedImageFetcher createScopedImageFetcher() {
        return new ZhiyueScopedImageFetcher();
    }

    public boolean isUserChanged() {
        return zhiyueModel.isUserChanged();
    }

    public void clearUserChanged() {
        zhiyueModel.clearUserChanged();
    }

    public ArticleContentTransform getArticleContentTransform() {
        return new ArticleContentTransform();
    }
}
