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
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import org.apache.http.HttpException;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderPatchMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.fasterxml.jackson.core.type.TypeReference;
import java.util.List;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;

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

    // 收藏与喜欢、联系电话、服务者资料 (issue 7)
    final OrderManagers orderManagers = new OrderManagers();
    ClipMetaList appClips;

    public OrderManagers getOrderManagers() {
        return orderManagers;
    }

    public ClipMetaList getAppClips() {
        return appClips;
    }

    /**
     * 向手机发验证码；应答的 verify 为 md5(码+码)
     */
    public VoSendSmsResult smsCheck(String phone) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/order/smsCheck", "phone", phone), VoSendSmsResult.class);
    }

    public MemberVerifyMeta memberVerify(String phone, String code) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/member/verify", "phone", phone, "code", code), MemberVerifyMeta.class);
    }

    public ProviderRespMeta getMyProvider() throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/account/provider"), ProviderRespMeta.class);
    }

    public ActionMessage modifyProvider(ProviderPatchMeta meta) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/service/account/provider/patch", meta.toParams()), ActionMessage.class);
    }

    /**
     * 我收藏的店铺，从 next 起的一页；应答的 next 为 "-1" 时没有更多
     */
    public OrderItemMetas getLikedShops(String next) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/order/shops/liked", "next", next), OrderItemMetas.class);
    }

    public ActionMessage unlikeOrder(String itemId) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/order/unlike", "itemId", itemId), ActionMessage.class);
    }

    public ActionMessage getMemberStatus(String ids) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/order/member/status", "ids", ids), ActionMessage.class);
    }

    /**
     * 我收藏的黄页，从 next 起的一页；应答的 next 为 "-1" 时没有更多
     */
    public SpItemList getLikedSps(String next) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/sp/liked", "next", next), SpItemList.class);
    }

    public SpItem getSp(String spId) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/sp/get", "id", spId), SpItem.class);
    }

    public ActionMessage unlikeSp(String spId) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/sp/unlike", "id", spId), ActionMessage.class);
    }

    public ActionMessage commitSpTel(String tel, String spId, String clipId) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/sp/tel", "tel", tel, "id", spId, "clipId", clipId), ActionMessage.class);
    }

    /**
     * 我收藏的文章，从第 offset 篇起至多 size 篇
     */
    public List<Article> getLikedArticles(int offset, int size) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/article/liked", "offset", "" + offset, "size", "" + size),
                new TypeReference<List<Article>>() {
                });
    }

    /**
     * starred 为文章现在已收藏：取消收藏，否则收藏
     */
    public LikeResult starArtcle(Article article, boolean starred, boolean share) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/article/star", "itemId", article.getItemId(), "star", starred ? "0" : "1"),
                LikeResult.class);
    }

    /**
     * 我收藏的服务，第 page 页（从 0 起）
     */
    public ProductMetas listFavors(int page) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/service/account/favors", "page", "" + page), ProductMetas.class);
    }

    /**
     * 清掉我收藏里已失效的服务
     */
    public ActionMessage accountFavorsInvalid() throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/service/account/favors/invalid"), ActionMessage.class);
    }
}
