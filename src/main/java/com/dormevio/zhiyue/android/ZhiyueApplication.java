package com.dormevio.zhiyue.android;

import android.app.Application;
import android.util.DisplayMetrics;

import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.LastUpdateTime;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import java.util.HashMap;
import java.util.Map;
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

    // 收藏与喜欢、联系电话、服务者资料 (issue 7)
    UserSettings userSettings;
    final Map<String, LastUpdateTime> lastUpdateTimes = new HashMap<String, LastUpdateTime>();

    public UserSettings getUserSettings() {
        if (userSettings == null) {
            userSettings = new UserSettings(this);
        }
        return userSettings;
    }

    public ZhiyueScopedImageFetcher createScopedImageFetcher() {
        return new ZhiyueScopedImageFetcher();
    }

    public CardLink.ShowType getDefaultShowType() {
        return CardLink.ShowType.NORMAL;
    }

    public void restoreLastUpdateTimes(LastUpdateTime time) {
        lastUpdateTimes.put(time.getName(), time);
    }
}
