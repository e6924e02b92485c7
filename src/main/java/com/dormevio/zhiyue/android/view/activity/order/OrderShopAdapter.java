/*
 * Adapts a list of OrderItemMeta to rows that show each shop's title and memo. The list is kept by
 * reference, and setList replaces it. Removal by position or by item id edits the list in place,
 * and every change is followed by notifyDataSetChanged so the view redraws.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;

import java.util.Iterator;
import java.util.List;

/**
 * 店铺列表的各行：店名与简介
 */
public class OrderShopAdapter extends BaseAdapter {
    /**
     * Shared with callers: getList returns this same object, and the removals change it.
     */
    List<OrderItemMeta> list;

    public OrderShopAdapter(List<OrderItemMeta> list, String title, boolean showLike, boolean showDistance,
                            Fragment fragment, ZhiyueScopedImageFetcher imageFetcher, String userId, int type) {
        this.list = list;
    }

    public void setList(List<OrderItemMeta> list, boolean more) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<OrderItemMeta> getList() {
        return list;
    }

    /**
     * position must be from 0 to size minus 1, or List.remove throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes every item whose id matches; the iterator's own remove avoids a
     * ConcurrentModificationException during the loop.
     */
    public void remove(String orderId) {
        Iterator<OrderItemMeta> it = list.iterator();
        while (it.hasNext()) {
            if (StringUtils.equals(it.next().getItemId(), orderId)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_order_shop, null);
        }
        OrderItemMeta item = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_shop_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.text_shop_memo)).setText(item.getMemo());
        return convertView;
    }
}
