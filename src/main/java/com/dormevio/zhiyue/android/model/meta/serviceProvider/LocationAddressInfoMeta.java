/*
 * Names a place with its area and detail text and stores coordinates as doubles, unlike the String
 * coordinates in ProviderDetailMeta and SpItem.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

public class LocationAddressInfoMeta {
    String name;
    String where;
    String detail;
    double lng;
    double lat;

    public String getName() {
        return name;
    }

    public String getWhere() {
        return where;
    }

    public String getDetail() {
        return detail;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
