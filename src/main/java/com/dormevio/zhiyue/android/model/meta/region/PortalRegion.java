/*
 * A region known only by name; the empty constructor leaves the name null.
 */
package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;

/**
 * 小区（地区）
 */
public class PortalRegion implements Serializable {
    String name;

    public PortalRegion() {
    }

    public PortalRegion(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
