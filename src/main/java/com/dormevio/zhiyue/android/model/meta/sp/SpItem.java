/*
 * One service point with contact, location and call count; times is the only field with a setter.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.io.Serializable;

public class SpItem implements Serializable {
    String id;
    String name;
    String address;
    String lat;
    String lng;
    String tel;
    int times;
    ImageInfo image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getTel() {
        return tel;
    }

    public int getTimes() {
        return times;
    }

    public ImageInfo getImage() {
        return image;
    }

    /**
     * 多个电话以逗号、空格或斜线分开时的第一个
     */
    public String getFirstTel() {
        // Trims, splits on an ASCII or full-width comma, a slash or a space, and keeps the first
        // part: "123/456" gives "123", while a value starting with a separator, such as ",123",
        // gives "".
        return tel == null ? null : tel.trim().split("[,，/ ]")[0];
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
