/*
 * Stand-in for the zhiyue backend's favourites and likes: liked shops, liked yellow pages (sp)
 * with their call counts, favourite articles, the logged-in user's service provider and its edits, and the
 * list of favourite services (the provider and the favourites are kept in Store.services). The data lives
 * here and is reached from Store.likes; a seed file fills it under its "likes" key. The contact phone's SMS
 * check and verify are AccountApi's.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Store.map;

public class LikesApi {
    public static final int PAGE = 10;
    /** shops, yellow pages (sp) and articles by id (an article by its itemId) */
    public final Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> sps = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> articles = new LinkedHashMap<>();
    /** user id -> ids the user liked, in the order shown */
    public final Map<String, List<String>> likedShops = new HashMap<>();
    public final Map<String, List<String>> likedSps = new HashMap<>();
    public final Map<String, List<String>> likedArticles = new HashMap<>();

    Object answer(StandInServer server, String path, Map<String, String> p, Store.User user) {
        switch (path) {
            case "/api/sp/get":
                return sps.get(p.get("id"));
        }
        if (!path.startsWith("/api/service/account/") && !path.startsWith("/api/order/")
                && !path.startsWith("/api/sp/") && !path.startsWith("/api/article/")) {
            return null;
        }
        if (user == null) {
            return map("code", 1, "message", "请先登录", "items", new ArrayList<>(), "next", "-1");
        }
        switch (path) {
            case "/api/service/account/provider": {
                ServicesStore.Provider provider = server.store.services.providerOf(user.id);
                return provider == null ? map("code", 1, "message", "还没有发布服务")
                        : map("code", 0, "data", server.servicesApi.provider(provider, user));
            }
            case "/api/service/account/favors": {
                List<ServicesStore.Product> favors = new ArrayList<>();
                for (String id : server.store.services.favors(user.id)) {
                    favors.add(server.store.services.product(id));
                }
                return server.servicesApi.products(favors, p.get("page"));
            }
            case "/api/service/account/favors/invalid": {
                Iterator<String> it = server.store.services.favors(user.id).iterator();
                while (it.hasNext()) {
                    if (server.store.services.product(it.next()).status == 0) {
                        it.remove();
                    }
                }
                return map("code", 0);
            }
            case "/api/service/account/provider/patch": {
                ServicesStore.Provider provider = server.store.services.providerOf(user.id);
                if (provider == null) {
                    return map("code", 1, "message", "还没有发布服务");
                }
                // only the fields the request sends
                provider.description = p.containsKey("description") ? p.get("description") : provider.description;
                provider.telephone = p.containsKey("telephone") ? p.get("telephone") : provider.telephone;
                provider.landline = p.containsKey("landline") ? p.get("landline") : provider.landline;
                provider.where = p.containsKey("location_where") ? p.get("location_where") : provider.where;
                if (p.containsKey("location_latitude") && p.containsKey("location_longitude")) {
                    provider.lat = Double.parseDouble(p.get("location_latitude"));
                    provider.lng = Double.parseDouble(p.get("location_longitude"));
                }
                return map("code", 0);
            }
            case "/api/order/shops/liked":
                return page(shops, liked(likedShops, user), p.get("next"));
            case "/api/order/unlike":
                return unlike(likedShops, user, p.get("itemId"));
            case "/api/order/member/status":
                return map("code", 0);
            case "/api/sp/liked":
                return page(sps, liked(likedSps, user), p.get("next"));
            case "/api/sp/unlike":
                return unlike(likedSps, user, p.get("id"));
            case "/api/sp/like":
                return like(sps, likedSps, user, p.get("id"), "没有这条黄页");
            case "/api/sp/tel": {
                Map<String, Object> sp = sps.get(p.get("id"));
                if (sp == null) {
                    return map("code", 1, "message", "没有这条黄页");
                }
                sp.put("times", ((Number) sp.get("times")).intValue() + 1);
                return map("code", 0);
            }
            case "/api/article/liked": {
                List<String> ids = liked(likedArticles, user);
                int from = Math.min(Integer.parseInt(p.get("offset")), ids.size());
                int to = Math.min(from + Integer.parseInt(p.get("size")), ids.size());
                List<Object> items = new ArrayList<>();
                for (String id : ids.subList(from, to)) {
                    items.add(articles.get(id));
                }
                return items;
            }
            case "/api/article/star": {
                String itemId = p.get("itemId");
                if ("0".equals(p.get("star"))) {
                    return unlike(likedArticles, user, itemId);
                }
                return like(articles, likedArticles, user, itemId, "没有这篇文章");
            }
        }
        return null;
    }

    List<String> liked(Map<String, List<String>> liked, Store.User user) {
        List<String> ids = liked.get(user.id);
        if (ids == null) {
            ids = new ArrayList<>();
            liked.put(user.id, ids);
        }
        return ids;
    }

    /** puts the id first among the user's liked ones */
    Object like(Map<String, Map<String, Object>> all, Map<String, List<String>> liked, Store.User user, String id,
                String missing) {
        if (!all.containsKey(id)) {
            return map("code", 1, "message", missing);
        }
        List<String> ids = liked(liked, user);
        ids.remove(id);
        ids.add(0, id);
        return map("code", 0);
    }

    Object unlike(Map<String, List<String>> liked, Store.User user, String id) {
        return liked(liked, user).remove(id) ? map("code", 0) : map("code", 1, "message", "没有收藏过");
    }

    /** PAGE items from "next" (an offset; "-1" in the answer: no more) */
    static Object page(Map<String, Map<String, Object>> all, List<String> ids, String next) {
        int from = Math.min(next == null ? 0 : Integer.parseInt(next), ids.size());
        int to = Math.min(from + PAGE, ids.size());
        List<Object> items = new ArrayList<>();
        for (String id : ids.subList(from, to)) {
            items.add(all.get(id));
        }
        return map("code", 0, "items", items, "next", to < ids.size() ? String.valueOf(to) : "-1");
    }
}
