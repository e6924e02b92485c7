/*
 * Central client model: it owns one HttpHelper, passes it to the UserManager and the lazily built
 * ServiceManager, and exposes one method per server endpoint, each sending name/value pairs and
 * mostly parsing the JSON reply. Login, registration, SNS login and phone binding all run their
 * AppStartup reply through loggedIn, which on code 0 stores the token on the helper, the current
 * user and the app clips; logout clears token, user and SNS handler. Some per-user lists are paged
 * by offset: offset says where the next page starts, and accumulate appends each page to a list
 * kept per key in loaded and returns all rows so far. A user-changed flag lets callers notice when
 * the active user id differs from the one seen before.
 */
package com.dormevio.zhiyue.android.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.api.io.HttpHelper;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandFilterMeta;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandsListItems;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderPatchMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeHeader;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeSpecial;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeTopic;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.http.SnsAuthHandler;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;

import org.apache.http.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiyueModel {
    /**
     * Used for the location service and display metrics.
     */
    final Context context;
    /**
     * One helper for every request in the model; the same instance goes to UserManager and
     * ServiceManager, so a token set by loggedIn or cleared by logout is seen by them as well.
     */
    final HttpHelper http = new HttpHelper();
    final UserManager userManager;
    /**
     * Current user: set by loggedIn and by a remote queryUser, set to null by logout;
     * isUserAnonymous treats null as anonymous.
     */
    User user;
    /**
     * Last user id given to clearOnUserChanged that differed from the one stored before it.
     */
    String cacheUserId;
    /**
     * Raised when that id changes and left set until clearUserChanged, so a caller checking later
     * still sees a change made earlier.
     */
    boolean userChanged;

    public ZhiyueModel(Context context) {
        this.context = context;
        this.userManager = new UserManager(this, http);
    }

    public User getUser() {
        return user;
    }

    public String getUserId() {
        // Null when no user has been loaded or after logout.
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
        // The reply is parsed first and then passed to loggedIn, which changes state only when the
        // code is 0, so a failed login keeps the previous user and token.
        return loggedIn(JsonParser.parse(http.post("/api/login", "phone", phone, "password", password),
                AppStartup.class));
    }

    /**
     * 换了用户时，丢掉为前一个用户缓存的数据
     */
    public void clearOnUserChanged(String userId) {
        // Only a different id counts: repeating the same id leaves the flag as it is, set or
        // cleared. Nothing cached is dropped here; callers act on the flag.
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
        // A remote query fetches /api/user and stores the result in user, so a later local query
        // returns that same object; the local side makes no request and returns null until a user
        // is loaded. Which side runs is decided by ContentProviderTemplateMethod from type.
        return new ContentProviderTemplateMethod<User>() {
            @Override
            protected User queryRemote() throws Exception {
                // isNav and fixNav go out as "1" or "0".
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
        // Only currently enabled providers are asked, and the fix with the latest timestamp wins;
        // e.g. a GPS fix at time 1000 and a network fix at time 2000 yield the network one.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        // Null when no enabled provider has a stored fix; otherwise the newest Location is wrapped
        // in an AMapLocation.
        return last == null ? null : new AMapLocation(last);
    }

    /**
     * Clip list from the last successful login reply that carried clips; replies without clips
     * keep the previous value.
     */
    ClipMetaList appClips;
    /**
     * Set only by a successful snsLogin and set to null by logout.
     */
    SnsAuthHandler authHandler;

    /**
     * 二手物品列表：按交易类型（0 转出，1 求购）、分类、区域、只看新的、价格区间（-1 为不限）筛选，
     * orderType 排序，从 offset 起取 size 条
     */
    public SecondHandsListItems getSecondHands(String clipId, String typeId, String areaId, int tradeType,
                                               String orderType, int onlyNew, int havePrice, int lowestPrice,
                                               int highestPrice, int size, int offset)
            throws HttpException, DataParserException {
        // Same request as searchSecondHands, with keyword null.
        return searchSecondHands(null, clipId, typeId, areaId, tradeType, orderType, onlyNew, havePrice, lowestPrice,
                highestPrice, size, offset);
    }

    /**
     * 按关键字搜索二手物品，其余同 getSecondHands
     */
    public SecondHandsListItems searchSecondHands(String keyword, String clipId, String typeId, String areaId,
                                                  int tradeType, String orderType, int onlyNew, int havePrice,
                                                  int lowestPrice, int highestPrice, int size, int offset)
            throws HttpException, DataParserException {
        // Every filter goes out on each request, numbers as decimal strings; e.g. tradeType 1,
        // onlyNew 0 and size 20 are sent as "1", "0" and "20".
        return JsonParser.parse(http.get("/api/second/list", "keyword", keyword, "clipId", clipId, "typeId", typeId,
                "areaId", areaId, "tradeType", "" + tradeType, "orderType", orderType, "onlyNew", "" + onlyNew,
                "havePrice", "" + havePrice, "lowestPrice", "" + lowestPrice, "highestPrice", "" + highestPrice,
                "size", "" + size, "offset", "" + offset), SecondHandsListItems.class);
    }

    /**
     * 栏目的二手分类与区域
     */
    public SecondHandFilterMeta getSecondHandFilter(String clipId) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/second/filter", "clipId", clipId), SecondHandFilterMeta.class);
    }

    public int getMaxArticleImageWidth() {
        // Uses the display's current pixel width, which follows the screen orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public String getArticleJson(String articleId, boolean returnComment, int cmtCount) throws HttpException {
        // Returns the raw JSON text; the comment switch goes out as "1" or "0".
        return http.get("/api/article", "id", articleId, "comment", returnComment ? "1" : "0", "cmtCount", "" + cmtCount);
    }

    public String getArticleGrabJson(String articleId) throws HttpException {
        return http.get("/api/article/grab", "id", articleId);
    }

    /** 分页列表已取到的各条，按列表分开 */
    final Map<String, List> loaded = new HashMap<String, List>();

    public ClipMetaList getAppClips() {
        return appClips;
    }

    public SnsAuthHandler getAuthHandler() {
        return authHandler;
    }

    /**
     * 注册前查手机号：code 为 0 时可以注册
     */
    public ActionMessage memberCheckPhone(String phone) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/member/checkPhone", "phone", phone), ActionMessage.class);
    }

    /**
     * 发短信验证码，type 0 注册、1 绑定手机，voiceCode 为 "1" 时打电话念验证码
     */
    public VoSendSmsResult memberSendSms(int type, String phone, String upMsg, String voiceCode)
            throws HttpException, DataParserException {
        // type is sent as its decimal string, while upMsg and voiceCode go out as given.
        return JsonParser.parse(http.post("/api/member/sendSms", "type", "" + type, "phone", phone, "upMsg", upMsg,
                "voiceCode", voiceCode), VoSendSmsResult.class);
    }

    public MemberVerifyMeta memberVerify(String phone, String code) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/member/verify", "phone", phone, "code", code), MemberVerifyMeta.class);
    }

    /**
     * 查上行短信：code 为 0 时 message 是发短信的手机号
     */
    public ActionMessage memberCheck(String upMsgCode) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/member/check", "upMsg", upMsgCode), ActionMessage.class);
    }

    /**
     * 下单时核对顾客手机的验证码
     */
    public VoSendSmsResult smsCheck(String phone) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/order/smsCheck", "phone", phone), VoSendSmsResult.class);
    }

    /**
     * 用验证过的手机号建账号，成功后即登录
     */
    public AppStartup register(String phone, String code, String name, String password)
            throws HttpException, DataParserException {
        return loggedIn(JsonParser.parse(http.post("/api/member/register", "phone", phone, "code", code, "name", name,
                "password", password), AppStartup.class));
    }

    /**
     * 社交账号登录，platform 为 SnsLoginViewContrller 的平台名
     */
    public AppStartup snsLogin(String platform, String uid, String accessToken)
            throws HttpException, DataParserException {
        // loggedIn runs first, so user and token are already stored when the SNS handler is
        // created; on a non-zero code neither the login state nor authHandler changes.
        AppStartup result = loggedIn(JsonParser.parse(http.post("/api/login/sns", "platform", platform, "uid", uid,
                "accessToken", accessToken), AppStartup.class));
        if (result.getCode() == 0) {
            authHandler = new SnsAuthHandler(uid, accessToken);
        }
        return result;
    }

    /**
     * 给登录的用户绑定手机号并设密码
     */
    public AppStartup bindPhone(String phone, String code, String password) throws HttpException, DataParserException {
        return loggedIn(JsonParser.parse(http.post("/api/member/bindPhone", "phone", phone, "code", code,
                "password", password), AppStartup.class));
    }

    public AppStartup logout() throws HttpException, DataParserException {
        // The server call comes first: if it throws, token, user and SNS handler stay as they
        // were; once it returns they are cleared whatever the reply's code.
        AppStartup result = JsonParser.parse(http.post("/api/member/logout"), AppStartup.class);
        http.setToken(null);
        user = null;
        authHandler = null;
        return result;
    }

    private AppStartup loggedIn(AppStartup result) {
        if (result.getCode() == 0) {
            // A success without a token keeps the token already on the helper.
            if (result.getToken() != null) {
                http.setToken(result.getToken());
            }
            // user is replaced on every success, even by a null user from the reply.
            user = result.getUser();
            // Clips are only replaced when the reply carries them.
            if (result.getClips() != null) {
                appClips = result.getClips();
            }
        }
        return result;
    }

    public ActionMessage traceRegAction(String entry, String entryId, String process, String action, String type,
                                        String code) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/stat/reg", "entry", entry, "entryId", entryId, "process", process,
                "action", action, "type", type, "code", code), ActionMessage.class);
    }

    /**
     * isNew 时列表从头取，否则从已取到的条数往后取
     */
    String offset(String key, boolean isNew) {
        // E.g. with 20 rows stored under a key, the next request that is not new sends offset
        // "20"; an unknown key or isNew sends "0".
        return isNew || !loaded.containsKey(key) ? "0" : String.valueOf(loaded.get(key).size());
    }

    /**
     * 把取到的一页接在已取到的后面（isNew 时先清空），交回全部
     */
    @SuppressWarnings("unchecked")
    <T> List<T> accumulate(String key, boolean isNew, List<T> page) {
        // A fresh list replaces the stored one on isNew or first use; otherwise the stored list
        // itself grows, so a list returned earlier for the key also gains the new rows.
        List<T> all = isNew || !loaded.containsKey(key) ? new ArrayList<T>() : loaded.get(key);
        // A null page adds nothing but the list is still stored, so isNew with a null page leaves
        // an empty list under the key and the next offset is "0".
        if (page != null) {
            all.addAll(page);
        }
        loaded.put(key, all);
        return all;
    }

    public User getUserInfo(String userId) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/people/user", "userId", userId), User.class);
    }

    public ActionMessage blockUser(String userId, boolean block) throws HttpException, DataParserException {
        // Chooses the block or unblock endpoint; both send only the userId.
        return JsonParser.parse(http.post(block ? "/api/people/block" : "/api/people/unblock", "userId", userId),
                ActionMessage.class);
    }

    public OrderProductMetas getUserProducts(String userId, String status, boolean isNew, String keyword, String sort,
                                             String type, String categoryId) throws HttpException, DataParserException {
        // The key covers userId and type only; status, keyword, sort and categoryId are not in it,
        // so requests that differ only in those share one stored list.
        String key = "products:" + userId + ":" + type;
        OrderProductMetas page = JsonParser.parse(http.get("/api/people/products", "userId", userId, "status", status,
                "keyword", keyword, "sort", sort, "type", type, "categoryId", categoryId, "offset", offset(key, isNew)),
                OrderProductMetas.class);
        // The page's own items are replaced by the whole accumulated list, so the caller gets
        // every row loaded for this key.
        page.setItems(accumulate(key, isNew, page.getItems()));
        return page;
    }

    public OrderItemMetas getUserShops(String userId, boolean isNew) throws HttpException, DataParserException {
        // One stored list per viewed user.
        String key = "shops:" + userId;
        OrderItemMetas page = JsonParser.parse(http.get("/api/people/shops", "userId", userId,
                "offset", offset(key, isNew)), OrderItemMetas.class);
        page.setItems(accumulate(key, isNew, page.getItems()));
        return page;
    }

    public ActionMessage commitShopTel(String tel, String itemId) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/people/shop/tel", "tel", tel, "itemId", itemId), ActionMessage.class);
    }

    public ActionMessage viewProduct(String type, String source, String articleId, String productId)
            throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/stat/product", "type", type, "source", source, "articleId", articleId,
                "productId", productId), ActionMessage.class);
    }

    public GrabArticleMetas getMyGrabs(String type, boolean isNew) throws HttpException, DataParserException {
        // One stored list per grab type.
        String key = "grabs:" + type;
        GrabArticleMetas page = JsonParser.parse(http.get("/api/people/grabs", "type", type,
                "offset", offset(key, isNew)), GrabArticleMetas.class);
        page.setItems(accumulate(key, isNew, page.getItems()));
        return page;
    }

    public GrabActionMessage grabCancel(String articleId) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/people/grab/cancel", "id", articleId), GrabActionMessage.class);
    }

    ServiceManager serviceManager;

    public ServiceManager getServiceManager() {
        // Built on the first call with the shared helper and reused afterwards, so its provider
        // paging state carries over between calls.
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

    // 收藏与喜欢、联系电话、服务者资料
    final OrderManagers orderManagers = new OrderManagers();

    public OrderManagers getOrderManagers() {
        return orderManagers;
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

    public ActionMessage likeSp(String spId) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/sp/like", "id", spId), ActionMessage.class);
    }

    public ActionMessage commitSpTel(String tel, String spId, String clipId) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/sp/tel", "tel", tel, "id", spId, "clipId", clipId), ActionMessage.class);
    }

    /**
     * 我收藏的文章，从第 offset 篇起至多 size 篇
     */
    public List<Article> getLikedArticles(int offset, int size) throws HttpException, DataParserException {
        // The TypeReference keeps the List<Article> element type for the parser, which a plain
        // class literal cannot express.
        return JsonParser.parse(http.get("/api/article/liked", "offset", "" + offset, "size", "" + size),
                new TypeReference<List<Article>>() {
                });
    }

    /**
     * starred 为文章现在已收藏：取消收藏，否则收藏
     */
    public LikeResult starArtcle(Article article, boolean starred, boolean share) throws HttpException, DataParserException {
        // star is sent as "0" when the article is already starred and "1" otherwise; only the
        // article's itemId goes with it.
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
