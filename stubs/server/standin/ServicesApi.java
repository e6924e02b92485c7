/*
 * Stand-in for the zhiyue backend's services endpoints: categories, providers (filtered, sorted by
 * distance, date or orders, and paged), products, reviews, favourites, recommendations, the home tab's
 * banners, specials and topics, and the counts of calls and clicks, all computed from the store's "services".
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.Store.map;

public class ServicesApi {
    static final int PAGE = 10;
    final StandInServer server;

    ServicesApi(StandInServer server) {
        this.server = server;
    }

    Object answer(String path, Map<String, String> p, Store.User user) {
        if (!path.startsWith("/api/service/")) {
            return null;
        }
        ServicesStore s = server.store.services;
        switch (path) {
            case "/api/service/categories": {
                List<Object> list = new ArrayList<>();
                for (ServicesStore.Category top : s.categories) {
                    List<Object> children = new ArrayList<>();
                    for (ServicesStore.Category c : top.children) {
                        children.add(category(c));
                    }
                    Map<String, Object> m = category(top);
                    m.put("categories", children);
                    list.add(m);
                }
                return map("code", 0, "data", list);
            }
            case "/api/service/product": {
                ServicesStore.Product product = s.product(p.get("product_id"));
                return product == null ? map("code", 1, "message", "服务不存在") : map("code", 0, "data", product(product));
            }
            case "/api/service/provider": {
                ServicesStore.Provider provider = s.provider(p.get("provider_id"));
                return provider == null ? map("code", 1, "message", "服务者不存在")
                        : map("code", 0, "data", provider(provider, user));
            }
            case "/api/service/product/reviews": {
                List<Object> list = new ArrayList<>();
                for (ServicesStore.Review r : s.reviews) {
                    if (r.productId.equals(p.get("product_id"))) {
                        list.add(map("author", r.author, "avatar_image_url", r.avatar, "text", r.text));
                    }
                }
                return map("code", 0, "data", list);
            }
            case "/api/service/provider/products":
                // pages of a provider's products count from 1
                return products(s.productsOf(p.get("provider_id")), "" + (Integer.parseInt(p.get("page")) - 1));
            case "/api/service/products/recommended": {
                final double lat = Double.parseDouble(p.get("lat"));
                final double lng = Double.parseDouble(p.get("lng"));
                List<ServicesStore.Product> near = new ArrayList<>();
                for (ServicesStore.Product product : s.products) {
                    if (product.status == 1 && !product.id.equals(p.get("product_id"))
                            && distance(s.provider(product.providerId), lat, lng) <= 5000) {
                        near.add(product);
                    }
                }
                Collections.sort(near, new Comparator<ServicesStore.Product>() {
                    @Override
                    public int compare(ServicesStore.Product a, ServicesStore.Product b) {
                        return Double.compare(distance(s.provider(a.providerId), lat, lng),
                                distance(s.provider(b.providerId), lat, lng));
                    }
                });
                return products(near, "0");
            }
            case "/api/service/providers":
                return providers(s, p, user);
            case "/api/service/provider/calls": {
                ServicesStore.Provider provider = s.provider(p.get("provider_id"));
                if (provider == null) {
                    return map("code", 1, "message", "服务者不存在");
                }
                provider.calls++;
                return map("code", 0, "calls_number", provider.calls);
            }
            case "/api/service/click":
                server.store.view("click:" + p.get("type") + (p.get("product_id") == null ? "" : ":" + p.get("product_id")));
                return map("code", 0);
            case "/api/service/home/header": {
                List<Object> images = new ArrayList<>();
                for (ServicesStore.Link b : s.banners) {
                    images.add(map("image", b.image, "linkType", b.linkType, "link", b.link));
                }
                List<Object> categories = new ArrayList<>();
                for (String id : s.homeCategories) {
                    ServicesStore.Category c = s.category(id);
                    categories.add(map("categoryId", id, "name", c == null ? "全部分类" : c.name, "image", c == null ? null : c.image));
                }
                return map("code", 0, "data", map("imageList", images, "categoryList", categories));
            }
            case "/api/service/home/special": {
                List<Object> list = new ArrayList<>();
                for (ServicesStore.Link special : s.specials) {
                    List<Object> products = new ArrayList<>();
                    for (String id : special.products) {
                        ServicesStore.Product product = s.product(id);
                        products.add(map("productId", id, "title", product.title, "image", first(product.images)));
                    }
                    list.add(map("title", special.title, "subtitle", special.subtitle, "productList", products));
                }
                return map("code", 0, "data", list);
            }
            case "/api/service/home/topic": {
                int page = Integer.parseInt(p.get("page"));
                int perPage = Integer.parseInt(p.get("per_page"));
                List<Object> list = new ArrayList<>();
                for (int i = page * perPage; i < Math.min(s.topics.size(), (page + 1) * perPage); i++) {
                    list.add(topic(s, s.topics.get(i)));
                }
                return map("code", 0, "data", list, "page", map("curPage", page, "totalCount", s.topics.size()));
            }
        }
        if (user == null) {
            return map("code", 1, "message", "请先登录");
        }
        String productId = p.get("product_id");
        switch (path) {
            case "/api/service/favor/can":
                return map("code", 0, "data", map("can_favor", !s.favors(user.id).contains(productId)));
            case "/api/service/favor/do":
                if (s.product(productId) == null) {
                    return map("code", 1, "message", "服务不存在");
                }
                s.favors(user.id).add(productId);
                return map("code", 0, "message", "收藏成功");
            case "/api/service/favor/undo":
                return s.favors(user.id).remove(productId) ? map("code", 0, "message", "已取消收藏")
                        : map("code", 1, "message", "没有收藏过");
        }
        return null;
    }

    Map<String, Object> category(ServicesStore.Category c) {
        return map("category_id", c.id, "name", c.name, "image", c.image, "font_color", c.hot);
    }

    Map<String, Object> product(ServicesStore.Product product) {
        ServicesStore.Provider provider = server.store.services.provider(product.providerId);
        int reviews = 0;
        for (ServicesStore.Review r : server.store.services.reviews) {
            if (r.productId.equals(product.id)) {
                reviews++;
            }
        }
        return map("product_id", product.id, "provider_id", product.providerId, "provider_name", provider.name,
                "avatar_image_url", provider.avatar, "title", product.title, "description", product.description,
                "image", String.join(",", product.images), "price", product.price, "status", product.status,
                "suspended", product.suspended, "product_images", images(product.images),
                "description_images", images(product.descriptionImages), "share_url", "/share/service/" + product.id,
                "total_review", reviews, "total_sold", product.sold, "service_radius", product.radius,
                "service_time_type", product.timeType, "service_time_from", product.timeFrom,
                "service_time_to", product.timeTo);
    }

    Map<String, Object> provider(ServicesStore.Provider provider, Store.User user) {
        List<Object> categories = new ArrayList<>();
        for (String id : provider.categories) {
            ServicesStore.Category c = server.store.services.category(id);
            if (c != null) {
                categories.add(category(c));
            }
        }
        List<Object> products = new ArrayList<>();
        for (ServicesStore.Product product : server.store.services.productsOf(provider.id)) {
            if (products.size() < 3) {
                products.add(product(product));
            }
        }
        Map<String, Object> detail = map("telephone", provider.telephone, "landline", provider.landline,
                "location_latitude", Double.isNaN(provider.lat) ? "" : "" + provider.lat,
                "location_longitude", Double.isNaN(provider.lng) ? "" : "" + provider.lng,
                "location_where", provider.where, "calls_number", provider.calls, "total_in_orders", provider.orders,
                "score", provider.score, "age", provider.age, "recommended", provider.recommended);
        return map("provider_id", provider.id, "app_customer_id", provider.userId, "name", provider.name,
                "sex", provider.sex, "level", provider.level, "avatar_image_url", provider.avatar,
                "description", provider.description,
                "served_me", user != null && provider.served.contains(user.id) ? 1 : 0,
                "detail", Collections.singletonList(detail), "categories", categories, "products", products);
    }

    Map<String, Object> products(List<ServicesStore.Product> all, String page) {
        int from = Integer.parseInt(page == null ? "0" : page) * PAGE;
        List<Object> list = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            list.add(product(all.get(i)));
        }
        return map("code", 0, "data", list, "page", map("cur_page", from / PAGE, "has_more", all.size() > from + PAGE));
    }

    /** providers of the asked categories (or their sub-categories) whose name, description or products hold the word */
    Map<String, Object> providers(final ServicesStore s, Map<String, String> p, Store.User user) {
        List<String> asked = p.get("category_ids") == null || p.get("category_ids").isEmpty()
                ? Collections.<String>emptyList() : Arrays.asList(p.get("category_ids").split(","));
        String word = p.get("filter_name") == null ? "" : p.get("filter_name");
        List<ServicesStore.Provider> found = new ArrayList<>();
        for (ServicesStore.Provider provider : s.providers) {
            if ((asked.isEmpty() || inCategories(s, provider, asked)) && (word.isEmpty() || holds(s, provider, word))) {
                found.add(provider);
            }
        }
        String sort = p.get("sort_order");
        final boolean desc = "1".equals(p.get("desc"));
        if ("location".equals(sort) && p.get("lat") != null && !p.get("lat").isEmpty()) {
            final double lat = Double.parseDouble(p.get("lat"));
            final double lng = Double.parseDouble(p.get("lng"));
            Collections.sort(found, new Comparator<ServicesStore.Provider>() {
                @Override
                public int compare(ServicesStore.Provider a, ServicesStore.Provider b) {
                    return (desc ? -1 : 1) * Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                }
            });
        } else if ("date_added".equals(sort) || "total_in_orders".equals(sort)) {
            final boolean byDate = "date_added".equals(sort);
            Collections.sort(found, new Comparator<ServicesStore.Provider>() {
                @Override
                public int compare(ServicesStore.Provider a, ServicesStore.Provider b) {
                    int c = byDate ? Long.compare(a.added, b.added) : Integer.compare(a.orders, b.orders);
                    return desc ? -c : c;
                }
            });
        }
        int from = Integer.parseInt(p.get("page") == null ? "0" : p.get("page")) * PAGE;
        List<Object> list = new ArrayList<>();
        for (int i = from; i < Math.min(found.size(), from + PAGE); i++) {
            list.add(provider(found.get(i), user));
        }
        return map("code", 0, "data", list, "page", map("cur_page", from / PAGE, "has_more", found.size() > from + PAGE));
    }

    static boolean inCategories(ServicesStore s, ServicesStore.Provider provider, List<String> asked) {
        for (String id : asked) {
            ServicesStore.Category c = s.category(id);
            for (String own : provider.categories) {
                if (own.equals(id)) {
                    return true;
                }
                for (ServicesStore.Category child : c == null ? Collections.<ServicesStore.Category>emptyList() : c.children) {
                    if (child.id.equals(own)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static boolean holds(ServicesStore s, ServicesStore.Provider provider, String word) {
        if (provider.name.contains(word) || (provider.description != null && provider.description.contains(word))) {
            return true;
        }
        for (ServicesStore.Product product : s.productsOf(provider.id)) {
            if (product.title.contains(word)) {
                return true;
            }
        }
        return false;
    }

    Map<String, Object> topic(ServicesStore s, ServicesStore.Link topic) {
        List<Object> categories = new ArrayList<>();
        for (String id : topic.categories) {
            categories.add(map("categoryId", id, "name", s.category(id).name));
        }
        List<Object> providers = new ArrayList<>();
        for (String id : topic.providers) {
            ServicesStore.Provider provider = s.provider(id);
            providers.add(map("appCustomerId", provider.userId, "avatarImageUrl", provider.avatar));
        }
        List<Object> products = new ArrayList<>();
        for (String id : topic.products) {
            ServicesStore.Product product = s.product(id);
            products.add(map("productId", id, "title", product.title, "image", first(product.images),
                    "price", product.price < 0 ? "-1" : String.format("%.2f", product.price)));
        }
        return map("title", topic.title, "image", topic.image, "linkType", topic.linkType, "link", topic.link,
                "categoryList", categories, "providerList", providers, "productList", products);
    }

    static List<Object> images(List<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            list.add(map("image", id));
        }
        return list;
    }

    static String first(List<String> ids) {
        return ids.isEmpty() ? null : ids.get(0);
    }

    /** metres between the provider and a point (haversine) */
    static double distance(ServicesStore.Provider provider, double lat, double lng) {
        double dLat = Math.toRadians(provider.lat - lat);
        double dLng = Math.toRadians(provider.lng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(provider.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
