package com.dormevio.zhiyue.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Arrays;

import standin.ServicesStore;
import standin.Store;

/**
 * Services for the tests: two top categories, three providers around (39.90, 116.40) and their products.
 */
public class ServicesTestData {

    public static ServicesStore fill(Store store) {
        ServicesStore s = store.services;
        s.categories.add(category("c1", "家政", category("c11", "保洁", null), category("c12", "搬家", null)));
        s.categories.add(category("c2", "维修", category("c21", "家电维修", null)));
        s.categories.get(0).children.get(0).hot = 1;
        provider(s, "p1", "王阿姨", 39.901, 116.401, 1, 12, "c11");
        provider(s, "p2", "李师傅", 39.92, 116.42, 2, 30, "c21");
        provider(s, "p3", "张师傅", 39.95, 116.45, 3, 5, "c12");
        s.providers.get(0).landline = "010-12345678";
        product(s, "s1", "p1", "日常保洁", 50);
        product(s, "s2", "p1", "深度保洁", -1);
        product(s, "s3", "p2", "空调清洗", 0);
        product(s, "s4", "p3", "小件搬运", 80);
        ServicesStore.Review review = new ServicesStore.Review();
        review.productId = "s1";
        review.author = "老邻居";
        review.text = "干净利落";
        s.reviews.add(review);
        return s;
    }

    /** the device's last location */
    public static void locate(double lat, double lng) {
        LocationManager manager = (LocationManager) ZhiyueApplication.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    static ServicesStore.Category category(String id, String name, ServicesStore.Category a, ServicesStore.Category... more) {
        ServicesStore.Category c = new ServicesStore.Category();
        c.id = id;
        c.name = name;
        if (a != null) {
            c.children.add(a);
            c.children.addAll(Arrays.asList(more));
        }
        return c;
    }

    static void provider(ServicesStore s, String id, String name, double lat, double lng, long added, int orders,
                         String category) {
        ServicesStore.Provider p = new ServicesStore.Provider();
        p.id = id;
        p.userId = "u" + id;
        p.name = name;
        p.sex = "2";
        p.telephone = "1390000000" + s.providers.size();
        p.lat = lat;
        p.lng = lng;
        p.added = added;
        p.orders = orders;
        p.calls = 3;
        p.categories.add(category);
        s.providers.add(p);
    }

    static void product(ServicesStore s, String id, String provider, String title, float price) {
        ServicesStore.Product p = new ServicesStore.Product();
        p.id = id;
        p.providerId = provider;
        p.title = title;
        p.description = title + "，上门服务";
        p.price = price;
        p.images.add("drawable://" + android.R.drawable.ic_menu_camera);
        s.products.add(p);
    }
}
