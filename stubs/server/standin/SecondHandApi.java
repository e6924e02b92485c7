/*
 * Stand-in for the zhiyue backend's second-hand goods (part of the stand-in server, StandInServer):
 * the categories, areas and items it holds (seed key "secondHand"), and the list endpoint that
 * filters them by trade type, category, area, keyword, newness and price, sorts and pages them;
 * an item's article detail when the article endpoint asks for one.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.Store.map;

public class SecondHandApi {
    public static class Option {
        public String id;
        public String name;
    }

    public static class Item {
        public String id;
        public String clipId;
        public String typeId;
        public String areaId;
        /** 0 sell, 1 buy */
        public int tradeType;
        public String title;
        /** below 0: to be agreed, 0: free */
        public double salePrice;
        public boolean brandNew;
        public int pin;
        /** seconds */
        public long updateTime;
        public List<String> imageIds = new ArrayList<>();
        public String userId;
        public String userName;
        public int comments;
    }

    public final List<Option> types = new ArrayList<>();
    public final List<Option> areas = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();

    Object answer(String path, Map<String, String> p, Store.User user) {
        switch (path) {
            case "/api/second/filter":
                return map("types", types, "areas", areas);
            case "/api/second/list":
                return list(p);
            case "/api/article":
                // an item is an article too: its detail, the title as its text
                for (Item item : items) {
                    if (item.id.equals(p.get("id"))) {
                        Map<String, Object> article = article(item);
                        article.put("itemId", item.id);
                        article.put("content", "<p>" + item.title + "</p>");
                        return article;
                    }
                }
        }
        return null;
    }

    Object list(Map<String, String> p) {
        String keyword = p.get("keyword");
        int tradeType = Integer.parseInt(p.get("tradeType"));
        boolean onlyNew = "1".equals(p.get("onlyNew"));
        boolean withUnpriced = "1".equals(p.get("havePrice"));
        double low = Double.parseDouble(p.get("lowestPrice"));
        double high = Double.parseDouble(p.get("highestPrice"));
        List<Item> found = new ArrayList<>();
        for (Item item : items) {
            boolean priceOk = low < 0 && high < 0 || (item.salePrice < 0 ? withUnpriced
                    : item.salePrice >= low && (high < 0 || item.salePrice <= high));
            if (item.tradeType == tradeType && same(p.get("clipId"), item.clipId) && same(p.get("typeId"), item.typeId)
                    && same(p.get("areaId"), item.areaId) && (!onlyNew || item.brandNew) && priceOk
                    && (keyword == null || item.title.contains(keyword))) {
                found.add(item);
            }
        }
        final String order = p.get("orderType");
        Collections.sort(found, new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                if ("1".equals(order) || "2".equals(order)) {
                    // by price, the ones to be agreed last
                    double pa = a.salePrice < 0 ? Double.MAX_VALUE : a.salePrice;
                    double pb = b.salePrice < 0 ? Double.MAX_VALUE : b.salePrice;
                    if (pa != pb) {
                        return "1".equals(order) || pa == Double.MAX_VALUE || pb == Double.MAX_VALUE
                                ? Double.compare(pa, pb) : Double.compare(pb, pa);
                    }
                }
                return a.pin != b.pin ? b.pin - a.pin : Long.compare(b.updateTime, a.updateTime);
            }
        });
        int offset = Math.min(Integer.parseInt(p.get("offset")), found.size());
        int end = Math.min(offset + Integer.parseInt(p.get("size")), found.size());
        List<Object> articles = new ArrayList<>();
        for (Item item : found.subList(offset, end)) {
            articles.add(article(item));
        }
        return map("articles", articles, "next", end);
    }

    Map<String, Object> article(Item item) {
        String area = null;
        for (Option option : areas) {
            if (option.id.equals(item.areaId)) {
                area = option.name;
            }
        }
        return map("id", item.id, "clipId", item.clipId, "title", item.title, "cat", 9, "pin", item.pin,
                "imageId", item.imageIds.isEmpty() ? null : item.imageIds.get(0), "imageIds", item.imageIds,
                "updateTime", item.updateTime, "stat", map("comments", item.comments),
                "creator", item.userId == null ? null
                        : map("userId", item.userId, "name", item.userName, "region", map("name", area)),
                "secondHand", map("salePrice", item.salePrice, "tradeType", item.tradeType));
    }

    static boolean same(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals(value);
    }
}
