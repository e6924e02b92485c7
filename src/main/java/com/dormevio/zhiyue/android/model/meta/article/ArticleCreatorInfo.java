/*
 * Keeps the name, phone and address a poster left with a post, set together by the three-argument
 * constructor and exposed only through getters.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

/**
 * 发帖人留下的联系方式
 */
public class ArticleCreatorInfo implements Serializable {
    String name;
    String phone;
    String address;

    /**
     * The empty constructor leaves all three fields null.
     */
    public ArticleCreatorInfo() {
    }

    public ArticleCreatorInfo(String name, String phone, String address) {
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
