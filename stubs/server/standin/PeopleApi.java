/*
 * Stand-in for the zhiyue backend's people-and-posts endpoints (part of StandInServer): articles and grab
 * articles, a user's profile, the blacklist, a user's products and shops with their call counts, and my
 * grabs (created or joined) with cancelling. The data lives here (maps with the fields the app reads: JSON
 * field = meta field); a seed file fills it under its key "people" (stubs/server/seed.json has none).
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.Store.map;

public class PeopleApi {
    static final int PAGE = 10;

    /** article id -> the article's fields (id, itemId, title, clipId, content (HTML), href, share, ...) */
    public final Map<String, Map<String, Object>> articles = new LinkedHashMap<>();
    /** products: id, userId (the seller), type (2 = group-buy), name, groupPrice, currentGroupStatus, ... */
    public final List<Map<String, Object>> products = new ArrayList<>();
    /** shops: itemId, userId (the owner), title, memo, ownerTel, times (calls), params, ... */
    public final List<Map<String, Object>> shops = new ArrayList<>();
    /** grabs: id, itemId, title, status, creatorId, joined (user ids), winners (user ids), ... */
    public final List<Map<String, Object>> grabs = new ArrayList<>();
    /** user id -> the ids of the users he blocked */
    public final Map<String, Set<String>> blocks = new HashMap<>();

    Store store;

    Object answer(Store store, String path, Map<String, String> p, Store.User user) {
        this.store = store;
        switch (path) {
            case "/api/article":
                return articles.get(p.get("id"));
            case "/api/article/grab": {
                Map<String, Object> article = articles.get(p.get("id"));
                return article == null ? map("code", 1, "message", "抢楼不存在") : map("code", 0, "data", article);
            }
            case "/api/people/user": {
                Store.User u = byId(p.get("userId"));
                if (u == null) {
                    return map("id", "0");
                }
                return map("id", u.id, "name", u.name, "avatar", u.avatar, "level", u.level, "desc", u.desc,
                        "block", user != null && blocked(user).contains(u.id));
            }
            case "/api/people/products": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> product : products) {
                    if (p.get("userId").equals(product.get("userId"))
                            && (p.get("type") == null || p.get("type").equals(String.valueOf(product.get("type"))))) {
                        found.add(product);
                    }
                }
                return page(found, p);
            }
            case "/api/people/shops":
                return page(owned(shops, p.get("userId")), p);
            case "/api/people/shop/tel": {
                Map<String, Object> shop = find(shops, "itemId", p.get("itemId"));
                if (shop == null) {
                    return map("code", 1, "message", "商店不存在");
                }
                shop.put("times", ((Number) shop.getOrDefault("times", 0)).intValue() + 1);
                store.view("shopTel:" + p.get("itemId"));
                return map("code", 0);
            }
            case "/api/stat/product":
                store.view("product:" + p.get("productId"));
                return map("code", 0);
        }
        if (!path.startsWith("/api/people/")) {
            return null;
        }
        if (user == null) {
            return map("code", 1, "message", "请先登录");
        }
        switch (path) {
            case "/api/people/block":
            case "/api/people/unblock": {
                if (byId(p.get("userId")) == null) {
                    return map("code", 1, "message", "用户不存在");
                }
                if (path.endsWith("/block")) {
                    blocked(user).add(p.get("userId"));
                } else {
                    blocked(user).remove(p.get("userId"));
                }
                return map("code", 0);
            }
            case "/api/people/grabs": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> grab : grabs) {
                    boolean created = user.id.equals(grab.get("creatorId"));
                    if ("0".equals(p.get("type")) ? created : ids(grab, "joined").contains(user.id)) {
                        Map<String, Object> item = new LinkedHashMap<>(grab);
                        item.put("win", ids(grab, "winners").contains(user.id));
                        item.putIfAbsent("content", map("text", "", "imageInfos", new ArrayList<>()));
                        found.add(item);
                    }
                }
                return page(found, p);
            }
            case "/api/people/grab/cancel": {
                Map<String, Object> grab = find(grabs, "id", p.get("id"));
                if (grab == null || !user.id.equals(grab.get("creatorId"))) {
                    return map("code", 1, "message", "抢楼不存在");
                }
                int status = ((Number) grab.get("status")).intValue();
                if (status != 0 && status != 1) {
                    return map("code", 1, "message", "该抢楼已不能取消");
                }
                grab.put("status", 6);
                return map("code", 0, "message", "抢楼已取消");
            }
        }
        return null;
    }

    Store.User byId(String id) {
        for (Store.User u : store.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    Set<String> blocked(Store.User user) {
        Set<String> set = blocks.get(user.id);
        if (set == null) {
            set = new HashSet<>();
            blocks.put(user.id, set);
        }
        return set;
    }

    static List<?> ids(Map<String, Object> grab, String key) {
        Object ids = grab.get(key);
        return ids == null ? Arrays.asList() : (List<?>) ids;
    }

    static List<Map<String, Object>> owned(List<Map<String, Object>> all, String userId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> one : all) {
            if (userId.equals(one.get("userId"))) {
                found.add(one);
            }
        }
        return found;
    }

    static Map<String, Object> find(List<Map<String, Object>> all, String key, String value) {
        for (Map<String, Object> one : all) {
            if (String.valueOf(one.get(key)).equals(value)) {
                return one;
            }
        }
        return null;
    }

    /** the page from "offset" on; next is the offset after it, or "-1" at the end */
    static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
        int from = Math.min(Integer.parseInt(p.getOrDefault("offset", "0")), all.size());
        int to = Math.min(from + PAGE, all.size());
        return map("items", new ArrayList<>(all.subList(from, to)), "next", to < all.size() ? String.valueOf(to) : "-1");
    }
}
