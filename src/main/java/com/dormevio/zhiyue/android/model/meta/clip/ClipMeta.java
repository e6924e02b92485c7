package com.dormevio.zhiyue.android.model.meta.clip;

public class ClipMeta {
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

    int template;

    public int getTemplate() {
        return template;
    }
}
