/*
 * Records that an article was viewed: static builders pack where the view came from into a
 * ViewArticleStamp, and an AsyncTask built from that stamp sends it to ZhiyueModel.viewArticle. A
 * stamp holds a one-letter type code, a source string taken from one of the entry enums or passed
 * in raw, the article id, a list position and a CatType. The CatType comes from getCatByArticle,
 * getCatByArticleBvo or getCatByProductType, which turn numeric categories into enum constants.
 * doInBackground makes one call and turns its two checked failures into codes.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.SellItem;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMeta;

import java.util.List;

import org.apache.http.HttpException;

/**
 * The Integer result is 0 on success, -1 for an HttpException and -2 for a DataParserException.
 */
public class ViewArticleCommiter extends AsyncTask<Void, Void, Integer> {
    /**
     * "103" is the same text as ArticleClip.HOME_PAGE and SearchClip.HOME_PAGE.
     */
    public static final String AppPortalItemSource = "103";
    /**
     * The builders that take no position pass 0, the same number as this constant.
     */
    public static final int INVALID_POSITION = 0;

    /**
     * Each constant's number is what doInBackground sends as the category;
     * getCatTypeByCatAndSellItem maps incoming numbers 0 through 10 to the constant with the same
     * value.
     */
    public enum CatType {
        // 未知
        UNKNOW(-1),

        // 0: 普通文章
        NORMAL(0),

        // 1: 商品文章
        PRODUCT(1),

        // 2: 优惠券聚合
        COUPON(2),

        // 3: 点击使用优惠券
        COUPON_INST(3),

        // 4: ISSUE文章
        ISSUE(4),

        // 5: 特卖商品文章
        PRODUCT_DISCOUNT(5),

        // 6: 团购商品文章
        PRODUCT_GROUPBUY(6),

        //7: 秒杀文章
        GRAB(7),
        //8: 商家文章
        SHOP(8),
        //9: 2手文章
        SECOND_HAND(9),
        //10:call_service
        CALL_SERVICE(10);
        /**
         * Enum constants are single shared instances, so setValue changes this number for every
         * user in the process.
         */
        private int value;

        private CatType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Its values supply the source string for buildClipArticleStamp and buildPinArticleStamp.
     */
    public enum ArticleClip {
        //首页热门跳转
        HOME_PAGE("103"),
        //首页分栏跳转
        FEED("1001");

        private String value;

        private ArticleClip(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Its values supply the source string for buildHeadLineArticleStamp; the raw-string overload
     * accepts any other id.
     */
    public enum HeadLineClip {
        //小区首页跳转
        HOME_PAGE("100"),
        //街坊首页跳转
        STREET("101"),
        //圈子首页跳转
        GROUP("102"),
        //服务首页分栏跳转
        SERVICE("1026");

        private String value;

        private HeadLineClip(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Its values are the source string for the TYPE_OTHER stamps built by buildOtherArticleStamp.
     */
    public enum OtherEntry {
        //消息通知跳转
        MESSAGE_NOTICE("10000"),
        //个人发布跳转
        MY_POST("10001"),
        //个人评论跳转
        MY_COMMENT("10002"),
        //个人赞列表跳转
        MY_LIKE("10003"),
        //个人分享列表跳转
        MY_CONTRIB("10004"),
        //个人积分页跳转
        VIPCENTER_OTHER("10005"),
        //个人资料跳转 帖子列表
        USER_POST("10006"),
        //个人资料跳转 评论列表
        USER_COMMENT("10007"),
        //个人资料跳转 赞列表
        USER_LIKE("10008"),
        //个人资料跳转 分享列表
        USER_CONTRIB("10009"),
        //个人资料跳转 圈子列表
        USER_GROUP("10010"),
        //个人资料跳转 商家列表
        USER_SHOP("10011"),
        //个人信息跳转（从个人信息页分别跳转到发布、评论、赞、分享）
        USER_INFO_OTHERS("10012"),
        //广场广告
        SQUARE_ADVERT("10017"),

        //分栏后进入的个人信息收藏列表跳转
        OLD_CONTRIB("10018");

        private String value;

        private OtherEntry(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Each build method fixes only the type code and forwards the other arguments unchanged; an
     * enum argument gives up its string value, so a null enum throws before the stamp is built.
     */
    public static ViewArticleStamp buildClipArticleStamp(ArticleClip articleClip, String articleId, int position, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_CLIP, articleClip.getValue(), articleId, position, cat);
    }

    public static ViewArticleStamp buildClipArticleStamp(String clipId, String articleId, int position, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_CLIP, clipId, articleId, position, cat);
    }

    public static ViewArticleStamp buildPinArticleStamp(ArticleClip articleClip, String articleId, int position, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_PIN, articleClip.getValue(), articleId, position, cat);
    }

    public static ViewArticleStamp buildPinArticleStamp(String clipId, String articleId, int position, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_PIN, clipId, articleId, position, cat);
    }

    public static ViewArticleStamp buildHeadLineArticleStamp(String clipId, String articleId, int position, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_HEADLINE, clipId, articleId, position, cat);
    }

    public static ViewArticleStamp buildHeadLineArticleStamp(HeadLineClip headLineClip, String articleId, int position, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_HEADLINE, headLineClip.getValue(), articleId, position, cat);
    }

    public static ViewArticleStamp buildOtherArticleStamp(OtherEntry otherEntry, String articleId, int position, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_OTHER, otherEntry.getValue(), articleId, position, cat);
    }

    public static ViewArticleStamp buildRecommendArticleStamp(String clipId, String articleId, int position, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_RECOMMEND, clipId, articleId, position, cat);
    }
    /**
     * Joins the clip ids with commas, e.g. ["12", "34"] gives "12,34" and ["7"] gives "7"; a null
     * or empty list gives "0", the same text as ServiceClip.HOME_PAGE.
     */
    public static ViewArticleStamp buildServiceArticleStamp(List<String> clipIds, String articleId, int position, CatType cat) {
        String commaClipId = "";
        if (clipIds != null && clipIds.size() > 0) {
            // first keeps a comma from going in front of the first id, so there is no leading or
            // trailing comma.
            boolean first = true;
            for (String s : clipIds) {
                if (!first) {
                    commaClipId += ",";
                }
                commaClipId += s;
                first = false;
            }
        } else {
            commaClipId = "0";
        }
        return new ViewArticleStamp(ViewArticleStamp.TYPE_SERVICE, commaClipId, articleId, position, cat);
    }
    public static ViewArticleStamp buildServiceArticleStamp(String clipId, String articleId, int position, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_SERVICE, clipId, articleId, position, cat);
    }

    /**
     * Its values are the source string for service stamps; HOME_PAGE matches the "0" that the list
     * builder uses when it has no ids.
     */
    public enum ServiceClip {
        //首页热门跳转
        HOME_PAGE("0"),
        TIMES("-1"),
        NEW("-2");
        private String value;

        private ServiceClip(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static ViewArticleStamp buildServiceArticleStamp(ServiceClip serviceClip, String articleId, int position, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_SERVICE, serviceClip.getValue(), articleId, position, cat);
    }

    /**
     * Without a position, the clip, collection, other and search builders use 0.
     */
    public static ViewArticleStamp buildClipArticleStamp(String clipId, String articleId, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_CLIP, clipId, articleId, 0, cat);
    }

    public static ViewArticleStamp buildCollectionArticleStamp(String clipId, String articleId, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_COLLECTION, clipId, articleId, 0, cat);
    }

    public static ViewArticleStamp buildOtherArticleStamp(OtherEntry otherEntry, String articleId, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_OTHER, otherEntry.getValue(), articleId, 0, cat);
    }

    public enum SearchClip {
        //首页热门跳转
        HOME_PAGE("103"),
        //首页分栏跳转
        FEED("1001"),
        //菜单栏目页跳转
        MENU_ITEM("1004");

        private String value;

        private SearchClip(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static ViewArticleStamp buildSearchArticleStamp(SearchClip searchClip, String articleId, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_SEARCH, searchClip.getValue(), articleId, 0, cat);
    }

    public static ViewArticleStamp buildSearchArticleStamp(String clipId, String articleId, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_SEARCH, clipId, articleId, 0, cat);
    }

    public static ViewArticleStamp buildEntityJump(String source, String articleId, int position, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_ENTITY_JUMP, source, articleId, position, cat);
    }

    /**
     * These numbers are passed as the position, not as the source, e.g. ARTICLE_LINK makes a stamp
     * with position 10014.
     */
    public enum EntryJumpPosition {
        //详情-推荐栏
        ARTICLE_RECOMMEND(10013),
        //详情-链接
        ARTICLE_LINK(10014),
        //详情-广告
        ARTICLE_ADVERT(10015),
        //详情-其他
        ARTICLE_OTHERS(10016);

        private int value;

        private EntryJumpPosition(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Uses the four-argument stamp constructor, so cat becomes UNKNOW (-1).
     */
    public static ViewArticleStamp buildEntityJump(String source, String articleId, EntryJumpPosition entryJumpPosition) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_ENTITY_JUMP, source, articleId, entryJumpPosition.getValue());
    }

    public static ViewArticleStamp buildEntityJump(String source, String articleId, EntryJumpPosition entryJumpPosition, CatType cat) {
        return new ViewArticleStamp(ViewArticleStamp.TYPE_ENTITY_JUMP, source, articleId, entryJumpPosition.getValue(), cat);
    }

    /**
     * 商品类型：2 团购，1 特卖，其余为普通商品
     */
    public static CatType getCatByProductType(int productType) {
        CatType catType = CatType.PRODUCT;
        if (productType == 2) {
            catType = CatType.PRODUCT_GROUPBUY;
        } else if (productType == 1) {
            catType = CatType.PRODUCT_DISCOUNT;
        }
        return catType;
    }

    /**
     * Null input gives UNKNOW; otherwise the article's category number and sell item decide the
     * result.
     */
    public static CatType getCatByArticle(ArticleMeta articleMeta) {
        CatType catType = CatType.UNKNOW;
        if (articleMeta != null) {
            catType = getCatTypeByCatAndSellItem(articleMeta.getCat(), articleMeta.getSellItem());
        }
        return catType;
    }

    public static CatType getCatByArticleBvo(ArticleBvo articleBvo) {
        CatType catType = CatType.UNKNOW;
        if (articleBvo != null) {
            catType = getCatTypeByCatAndSellItem(articleBvo.getCat(), articleBvo.getSellItem());
        }
        return catType;
    }

    /**
     * Numbers outside 0 through 10 keep UNKNOW. After the switch, a non-null sellItem forces SHOP
     * whatever the number was, e.g. cat 1 with a sell item gives SHOP (8), not PRODUCT (1).
     */
    private static CatType getCatTypeByCatAndSellItem(int objCat, SellItem sellItem) {
        CatType catType = CatType.UNKNOW;
        switch (objCat) {
            case 0:
                catType = CatType.NORMAL;
                break;
            case 1:
                catType = CatType.PRODUCT;
                break;
            case 2:
                catType = CatType.COUPON;
                break;
            case 3:
                catType = CatType.COUPON_INST;
                break;
            case 4:
                catType = CatType.ISSUE;
                break;
            case 5:
                catType = CatType.PRODUCT_DISCOUNT;
                break;
            case 6:
                catType = CatType.PRODUCT_GROUPBUY;
                break;
            case 7:
                catType = CatType.GRAB;
                break;
            case 8:
                catType = CatType.SHOP;
                break;
            case 9:
                catType = CatType.SECOND_HAND;
                break;
            case 10:
                catType = CatType.CALL_SERVICE;
                break;
        }

        if (sellItem != null) {
            catType = CatType.SHOP;
        }
        return catType;
    }

    /**
     * Fields are public and mutable, and the builders above are the usual way to fill them.
     */
    public static class ViewArticleStamp {

        public static final String TYPE_CLIP = "c";
        public static final String TYPE_HEADLINE = "h";
        public static final String TYPE_COLLECTION = "s";
        public static final String TYPE_OTHER = "o";
        public static final String TYPE_SEARCH = "g";
        public static final String TYPE_ENTITY_JUMP = "l";
        public static final String TYPE_RECOMMEND = "r";
        public static final String TYPE_PIN = "t";
        public static final String TYPE_SERVICE = "a";

        public String type;
        public String source;
        public String articleId;
        public int position;
        public CatType cat;

        public ViewArticleStamp(String type, String source, String articleId, int position, CatType cat) {
            this.type = type;
            this.source = source;
            this.articleId = articleId;
            this.position = position;
            this.cat = cat;
        }

        /**
         * Defaults cat to UNKNOW so that doInBackground still has a value to send.
         */
        public ViewArticleStamp(String type, String source, String articleId, int position) {
            this(type, source, articleId, position, CatType.UNKNOW);
        }

    }

    /**
     * Fixed at construction, so each commiter sends exactly one stamp.
     */
    final ViewArticleStamp viewArticleStamp;
    final ZhiyueModel zhiyueModel;

    public ViewArticleCommiter(ViewArticleStamp viewArticleStamp, ZhiyueModel zhiyueModel) {
        this.viewArticleStamp = viewArticleStamp;
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Runs on an AsyncTask worker thread; any exception other than these two checked ones is not
     * caught here.
     */
    @Override
    protected Integer doInBackground(Void... params) {
        int errCode = 0;
        try {
            // The fourth argument is always an empty string, and the category goes as CatType's
            // int value, so a null cat would throw here.
            zhiyueModel.viewArticle(viewArticleStamp.type, viewArticleStamp.source,
                    viewArticleStamp.articleId, "", viewArticleStamp.position, viewArticleStamp.cat.getValue());
        } catch (HttpException e) {
            errCode = -1;
        } catch (DataParserException e) {
            errCode = -2;
        }
        return errCode;
    }

}
