package com.dormevio.zhiyue.android.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.api.io.HttpHelper;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeHeader;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeSpecial;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeTopic;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import org.apache.http.HttpException;

public class ZhiyueModel {
    final Context context;
    final HttpHelper http = new HttpHelper();
    final UserManager userManager;
    User user;
    String cacheUserId;
    boolean userChanged;

    public ZhiyueModel(Context context) {
        this.context = context;
        this.userManager = new UserManager(this, http);
    }

    public User getUser() {
        return user;
    }

    public String getUserId() {
        return user == null ? null : user.getId();
    }

    public boolean isUserAnonymous() {
        return user == null || user.isAnonymous();
    }

    public UserManager getUserManager() {
        return userManager;
    }

    /**
     * 手机号与密码登录，成功时记下用户与令牌
     */
    public AppStartup login(String phone, String password) throws HttpException, DataParserException {
        AppStartup result = JsonParser.parse(http.post("/api/login", "phone", phone, "password", password),
                AppStartup.class);
        if (result.getCode() == 0) {
            http.setToken(result.getToken());
            user = result.getUser();
        }
        return result;
    }

    /**
     * 换了用户时，丢掉为前一个用户缓存的数据
     */
    public void clearOnUserChanged(String userId) {
        if (!StringUtils.equals(userId, cacheUserId)) {
            cacheUserId = userId;
            userChanged = true;
        }
    }

    public boolean isUserChanged() {
        return userChanged;
    }

    public void clearUserChanged() {
        userChanged = false;
    }

    public User queryUser(ContentProviderTemplateMethod.ExcuteType type, final boolean isNav, final boolean fixNav)
            throws Exception {
        return new ContentProviderTemplateMethod<User>() {
            @Override
            protected User queryRemote() throws Exception {
                user = JsonParser.parse(http.get("/api/user", "isNav", isNav ? "1" : "0", "fixNav", fixNav ? "1" : "0"),
                        User.class);
                return user;
            }

            @Override
            protected User queryLocal() {
                return user;
            }
        }.excute(type);
    }

    public ActionMessage shareApp(String cmdId, String type) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/share/app", "cmdId", cmdId, "type", type), ActionMessage.class);
    }

    public ActionMessage shareArticle(String source, String articleId, String score, String type, String clip, int loc)
            throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/share/article", "source", source, "articleId", articleId, "score", score,
                "type", type, "clip", clip, "loc", "" + loc), ActionMessage.class);
    }

    public ActionMessage shareCoupon(String source, String score, String type, String clip, int loc)
            throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/share/coupon", "source", source, "score", score, "type", type,
                "clip", clip, "loc", "" + loc), ActionMessage.class);
    }

    public ActionMessage viewArticle(String type, String source, String articleId, String ext, int position, int cat)
            throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/stat/article", "type", type, "source", source, "articleId", articleId,
                "ext", ext, "position", "" + position, "cat", "" + cat), ActionMessage.class);
    }

    public ActionMessage viewClip(String id, int type, int sub, int hpos, int showOrder, String loc)
            throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/stat/clip", "id", id, "type", "" + type, "sub", "" + sub,
                "hpos", "" + hpos, "showOrder", "" + showOrder, "loc", loc), ActionMessage.class);
    }

    public ActionMessage collectGoodsEntrance(String type, String serialNum, String entranceId, String goodId,
                                              String actionId) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/stat/goods", "type", type, "serialNum", serialNum, "entranceId", entranceId,
                "goodId", goodId, "actionId", actionId), ActionMessage.class);
    }

    /**
     * 设备最近一次的定位
     */
    public AMapLocation getLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last == null ? null : new AMapLocation(last);
    }

    ServiceManager serviceManager;

    public ServiceManager getServiceManager() {
        if (serviceManager == null) {
            serviceManager = new ServiceManager(http);
        }
        return serviceManager;
    }

    public SpCallHomeHeader getCallHomeHeader(String appId) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/home/header", "app_id", appId), SpCallHomeHeader.class);
    }

    public SpCallHomeSpecial getCallHomeSpecial(String appId) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/home/special", "app_id", appId), SpCallHomeSpecial.class);
    }

    public SpCallHomeTopic getCallHomeTopic(String appId, int page, int perPage) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/home/topic", "app_id", appId, "page", "" + page,
                "per_page", "" + perPage), SpCallHomeTopic.class);
    }
}
