/*
 * Describes one clip: id, type, sub, hpos, show order, url, name, item id and template, all
 * read-only through getters. The nested SubType and ColumnType enums list fixed choices; nothing
 * in this class ties them to the int fields.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;

public class ClipMeta implements Serializable {
    String id;
    int type;
    int sub;
    int hpos;
    int showOrder;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getSub() {
        return sub;
    }

    public int getHpos() {
        return hpos;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public enum SubType {
        NO_SUB, SP
    }

    /**
     * “更多”页里一栏的种类
     */
    public enum ColumnType {
        publish, search, setting, qr
    }

    String url;
    String name;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    String itemId;

    public String getItemId() {
        return itemId;
    }

    int template;

    public int getTemplate() {
        return template;
    }
}
