package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

public class ProviderDetailMeta implements Serializable {
    String telephone;
    String landline;
    String location_longitude;
    String location_latitude;
    String location_where;

    public String getTelephone() {
        return telephone;
    }

    public String getLandline() {
        return landline;
    }

    public String getLocation_longitude() {
        return location_longitude;
    }

    public String getLocation_latitude() {
        return location_latitude;
    }

    public String getLocation_where() {
        return location_where;
    }
}
