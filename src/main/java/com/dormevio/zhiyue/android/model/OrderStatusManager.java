/*
 * Maps an id to a liked flag; setting the same id again replaces its earlier value.
 */
package com.dormevio.zhiyue.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 各店是否被我收藏，以店的 id 记
 */
public class OrderStatusManager {
    final Map<String, Boolean> liked = new HashMap<String, Boolean>();

    public void set(String orderId, boolean isLiked) {
        liked.put(orderId, isLiked);
    }
}
