/*
 * Stand-in for the zhiyue backend's services data: service categories, providers, their products and
 * reviews, the home tab's banners, specials and topics, and each user's favourites. Part of the stand-in server's
 * Store (field "services"), filled from the seed file's "services" key or by the tests.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServicesStore {

    public static class Category {
        public String id;
        public String name;
        public String image;
        public int hot;
        public List<Category> children = new ArrayList<>();
    }

    public static class Provider {
        public String id;
        public String userId;
        public String name;
        public String sex;
        public String avatar;
        public String description;
        public String telephone;
        public String landline;
        public String where;
        /** NaN when it has given no location */
        public double lat;
        public double lng;
        public int level;
        public int age;
        public int recommended;
        public int calls;
        public int orders;
        public float score;
        /** when it joined (larger is newer) */
        public long added;
        public List<String> categories = new ArrayList<>();
        /** ids of the users it has served */
        public List<String> served = new ArrayList<>();
    }

    public static class Product {
        public String id;
        public String providerId;
        public String title;
        public String description;
        public List<String> images = new ArrayList<>();
        public List<String> descriptionImages = new ArrayList<>();
        /** negative: price by agreement */
        public float price;
        public float radius;
        public int sold;
        /** 0 expired, 1 normal, 2 under review */
        public int status = 1;
        public int suspended;
        /** 1 work days, 2 weekends, 3 every day */
        public int timeType;
        public String timeFrom;
        public String timeTo;
    }

    public static class Review {
        public String productId;
        public String author;
        public String avatar;
        public String text;
    }

    /** a banner or a topic: linkType 1 web page, 2 product, 3 categories (link: comma-joined ids), 4 provider's user */
    public static class Link {
        public String title;
        public String subtitle;
        public String image;
        public int linkType;
        public String link;
        public List<String> categories = new ArrayList<>();
        public List<String> providers = new ArrayList<>();
        public List<String> products = new ArrayList<>();
    }

    public List<Category> categories = new ArrayList<>();
    public List<Provider> providers = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Review> reviews = new ArrayList<>();
    public List<Link> banners = new ArrayList<>();
    /** ids of the categories on the home tab's category pages ("-1": all categories) */
    public List<String> homeCategories = new ArrayList<>();
    public List<Link> specials = new ArrayList<>();
    public List<Link> topics = new ArrayList<>();
    /** user id -> ids of the products the user keeps */
    public Map<String, Set<String>> favors = new HashMap<>();

    public Set<String> favors(String userId) {
        Set<String> set = favors.get(userId);
        if (set == null) {
            set = new LinkedHashSet<>();
            favors.put(userId, set);
        }
        return set;
    }

    Category category(String id) {
        for (Category top : categories) {
            if (top.id.equals(id)) {
                return top;
            }
            for (Category c : top.children) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    Provider provider(String id) {
        for (Provider p : providers) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** the provider that the user owns */
    Provider providerOf(String userId) {
        for (Provider p : providers) {
            if (userId.equals(p.userId)) {
                return p;
            }
        }
        return null;
    }

    Product product(String id) {
        for (Product p : products) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    List<Product> productsOf(String providerId) {
        List<Product> list = new ArrayList<>();
        for (Product p : products) {
            if (p.providerId.equals(providerId) && p.status == 1) {
                list.add(p);
            }
        }
        return list;
    }
}
