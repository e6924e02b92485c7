/*
 * Builds a partial update of a provider's profile: callers set only the fields to change, then
 * toParams flattens all eight into key and value pairs.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

/**
 * 服务者资料的修改：只带要改的字段
 */
public class ProviderPatchMeta {
    String app_id;
    String description;
    String landline;
    String telephone;
    String location_longitude;
    String location_latitude;
    String location_name;
    String location_where;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setLocation_longitude(String location_longitude) {
        this.location_longitude = location_longitude;
    }

    public void setLocation_latitude(String location_latitude) {
        this.location_latitude = location_latitude;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setLocation_where(String location_where) {
        this.location_where = location_where;
    }

    /**
     * 按 key, value 成对列出字段，交给 HttpHelper
     */
    public String[] toParams() {
        // Always returns 16 entries in fixed order, keys at even indexes and values at the
        // following odd ones; a field never set leaves null in its value slot, so after only
        // setTelephone("123") the array holds "telephone", "123" and seven other keys each paired
        // with null.
        return new String[]{"app_id", app_id, "description", description, "landline", landline,
                "telephone", telephone, "location_longitude", location_longitude,
                "location_latitude", location_latitude, "location_name", location_name,
                "location_where", location_where};
    }
}
