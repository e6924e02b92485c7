/*
 * List controller for nearby service providers, built on GenericLoadMoreListController. The
 * constructor passes the layout, list, header and callbacks to the base class and then starts the
 * first load. genericHolderView binds one item's views into a HoldView. Putting data into those
 * views is left to the SetViewCallBack given by the caller.
 */
package com.dormevio.zhiyue.android.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.GenericListController;
import com.dormevio.zhiyue.android.view.commen.GenericLoadMoreListController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

/**
 * 周边服务者的列表（行为 item_service_around），建好就载入第一页
 */
public class ServiceAroundController<T> extends GenericLoadMoreListController<T> {

    /**
     * Keeps an item's views so they are looked up once per inflated row; the fields are public so
     * that the SetViewCallBack can fill them.
     */
    public static class HoldView extends GenericListController.BaseHolderView {
        public ImageView roundImageView, iv_1, iv_2, iv_3;
        public View iv_v, tv_service_obj, tvGuan, fl1, fl2, fl3, llContainer;
        public TextView tv_name, tvTelephoneCount, tv_distance, tvSalerCount, tv_age, tv_service_1, tv_service_2,
                tv_service_3, tv_desc, tv_money1, tv_money2, tv_money3;
        public RatingBar rbScore;
    }

    public ServiceAroundController(Activity activity, int layout, LoadMoreListView listView, View header,
                                   SetViewCallBack<T> callBack, LoadCallBack loadCallBack) {
        super(activity, layout, listView, header, callBack, loadCallBack);
        // Runs after the base constructor has stored the list and callbacks, so the first load
        // starts with everything in place; the false argument goes to reload unchanged.
        reload(false);
    }

    /**
     * Each id must exist in the item layout. A missing id is stored as null, and an id that names
     * a different view type makes the cast throw ClassCastException.
     */
    @Override
    public GenericListController.BaseHolderView genericHolderView(View item) {
        HoldView h = new HoldView();
        h.roundImageView = (ImageView) item.findViewById(R.id.iv_isa_avatar);
        h.iv_v = item.findViewById(R.id.iv_isa_v);
        h.tv_service_obj = item.findViewById(R.id.tv_isa_service_obj);
        h.tvGuan = item.findViewById(R.id.tv_isa_guan);
        h.tv_name = (TextView) item.findViewById(R.id.tv_isa_name);
        h.tvTelephoneCount = (TextView) item.findViewById(R.id.tv_isa_calls);
        h.tv_distance = (TextView) item.findViewById(R.id.tv_isa_distance);
        h.tvSalerCount = (TextView) item.findViewById(R.id.tv_isa_sold);
        h.tv_age = (TextView) item.findViewById(R.id.tv_isa_age);
        h.rbScore = (RatingBar) item.findViewById(R.id.rb_isa_score);
        h.tv_service_1 = (TextView) item.findViewById(R.id.tv_isa_service1);
        h.tv_service_2 = (TextView) item.findViewById(R.id.tv_isa_service2);
        h.tv_service_3 = (TextView) item.findViewById(R.id.tv_isa_service3);
        h.tv_desc = (TextView) item.findViewById(R.id.tv_isa_desc);
        h.llContainer = item.findViewById(R.id.ll_isa_products);
        h.fl1 = item.findViewById(R.id.fl_isa_image1);
        h.fl2 = item.findViewById(R.id.fl_isa_image2);
        h.fl3 = item.findViewById(R.id.fl_isa_image3);
        h.iv_1 = (ImageView) item.findViewById(R.id.iv_isa_image1);
        h.iv_2 = (ImageView) item.findViewById(R.id.iv_isa_image2);
        h.iv_3 = (ImageView) item.findViewById(R.id.iv_isa_image3);
        h.tv_money1 = (TextView) item.findViewById(R.id.tv_isa_money1);
        h.tv_money2 = (TextView) item.findViewById(R.id.tv_isa_money2);
        h.tv_money3 = (TextView) item.findViewById(R.id.tv_isa_money3);
        return h;
    }
}
