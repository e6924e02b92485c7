/*
 * Holds one URL string, read through getInvateUrl.
 */
package com.dormevio.zhiyue.android.model.meta.user;

public class AdminUrls {
    String invateUrl;

    public String getInvateUrl() {
        return invateUrl;
    }
}
