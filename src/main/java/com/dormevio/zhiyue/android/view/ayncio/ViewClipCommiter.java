/*
 * Records that a clip was viewed by sending a clip stamp's six values to ZhiyueModel.viewClip from
 * an AsyncTask. IViewClipStamp lets one commiter accept either form: ViewClipStamp reads most
 * values from a ClipMeta, and ServiceViewClipStamp produces fixed values plus a comma-joined id
 * list. doInBackground reads every getter once and returns 0, -1 for an HttpException or -2 for a
 * DataParserException.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class  ViewClipCommiter extends AsyncTask<Void, Void, Integer> {

    /**
     * Its string value becomes the stamp's loc; as with any enum, setValue changes it for every
     * user in the process.
     */
    public enum ClipLoc {
        //固定导航
        FIX_NAV("1"),

        //100服务首页菜单位置（头条、街坊、圈子需区分）
        DISTRICT_MENU("100"),
        //街坊
        STREET_MENU("101"),
        //圈子
        GROUP_MENU("102");

        private String value;

        private ClipLoc(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * viewClip gets its arguments in the order these getters are declared: id, type, sub, hpos,
     * show order, loc.
     */
    public interface IViewClipStamp {
        String getId();

        int getType();

        int getSub();

        int getHpos();

        int getShowOrder();

        String getLoc();
    }

    /**
     * With a null clipMeta, getId returns "0" and the int getters return 0, while loc still comes
     * from the ClipLoc.
     */
    public static class ViewClipStamp implements IViewClipStamp {
        public String loc;
        public ClipMeta clipMeta;

        /**
         * loc is read from the enum right away, so a null ClipLoc throws here rather than later.
         */
        public ViewClipStamp(ClipLoc loc, ClipMeta clipMeta) {
            this.loc = loc.getValue();
            this.clipMeta = clipMeta;
        }

        @Override
        public String getId() {
            return clipMeta != null ? clipMeta.getId() : "0";
        }

        @Override
        public int getType() {
            return clipMeta != null ? clipMeta.getType() : 0;
        }

        @Override
        public int getSub() {
            return clipMeta != null ? clipMeta.getSub() : 0;
        }

        @Override
        public int getHpos() {
            return clipMeta != null ? clipMeta.getHpos() : 0;
        }

        @Override
        public int getShowOrder() {
            return clipMeta != null ? clipMeta.getShowOrder() : 0;
        }

        @Override
        public String getLoc() {
            return loc;
        }
    }

    public static class ServiceViewClipStamp implements IViewClipStamp {
        /**
         * Every service stamp reports this type, 27, because getType returns this field.
         */
        public static int SERVICE_VIEW_CLIP_TYPE = 27;
        public static String SERVICE_VIEW_CLIP_ID_FOR_ALL="-1";
        public List<String> idList;

        public ServiceViewClipStamp(String clipId) {
            List<String> idList = new ArrayList<>();
            idList.add(clipId);
            this.idList = idList;
        }
        /**
         * Keeps the caller's list itself, not a copy, so changes made to it later show up in
         * getId.
         */
        public ServiceViewClipStamp(List<String> clipIds) {
            this.idList = clipIds;
        }

        /**
         * Comma-joins the ids, e.g. ["5", "9"] gives "5,9"; a null or empty list gives "0".
         * buildServiceArticleStamp joins ids the same way.
         */
        @Override
        public String getId() {
            String commaClipId = "";
            if (idList != null && idList.size() > 0) {
                boolean first = true;
                for (String s : idList) {
                    if (!first) {
                        commaClipId += ",";
                    }
                    commaClipId += s;
                    first = false;
                }
            } else {
                commaClipId = "0";
            }
            return commaClipId;
        }

        @Override
        public int getType() {
            return SERVICE_VIEW_CLIP_TYPE;
        }

        /**
         * sub, hpos and show order are always 0 for service stamps.
         */
        @Override
        public int getSub() {
            return 0;
        }

        @Override
        public int getHpos() {
            return 0;
        }

        @Override
        public int getShowOrder() {
            return 0;
        }

        @Override
        public String getLoc() {
            return "0";//服务首页,目前固定传0
        }
    }

    final IViewClipStamp iViewClipStamp;
    final ZhiyueModel zhiyueModel;

    public ViewClipCommiter(IViewClipStamp iViewClipStamp, ZhiyueModel zhiyueModel) {
        this.iViewClipStamp = iViewClipStamp;
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Runs on an AsyncTask worker thread; any other exception, including one thrown by a stamp
     * getter, is not caught here.
     */
    @Override
    protected Integer doInBackground(Void... params) {
        int errCode = 0;
        try {
            zhiyueModel.viewClip(iViewClipStamp.getId(), iViewClipStamp.getType(), iViewClipStamp.getSub(),
                    iViewClipStamp.getHpos(), iViewClipStamp.getShowOrder(), iViewClipStamp.getLoc());
        } catch (HttpException e) {
            errCode = -1;
        } catch (DataParserException e) {
            errCode = -2;
        }
        return errCode;
    }

}
