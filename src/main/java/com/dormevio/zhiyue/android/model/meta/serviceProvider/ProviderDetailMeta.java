/*
 * Stores one provider's phone numbers, location and counters, all read-only. Coordinates are
 * Strings, so map code must parse them before use; score is a float and the other counters are
 * ints. It is Serializable, which ProviderMeta's detail list needs when that object is serialized.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

/**
 * 服务者的联系方式、位置与成绩
 */
public class ProviderDetailMeta implements Serializable {
    String telephone;
    String landline;
    String location_longitude;
    String location_latitude;
    String location_where;
    int calls_number;
    int total_in_orders;
    float score;
    int age;
    int recommended;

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

    public int getCalls_number() {
        return calls_number;
    }

    public int getTotal_in_orders() {
        return total_in_orders;
    }

    public float getScore() {
        return score;
    }

    public int getAge() {
        return age;
    }

    public int getRecommended() {
        return recommended;
    }
}
