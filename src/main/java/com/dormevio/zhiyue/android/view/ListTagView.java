/*
 * Builds a row of equal-width text tags inside the ll_tag_container view under root and keeps at
 * most one of them selected. Tapping an unselected tag marks it selected in orange, greys the rest
 * and passes its status and text to the callback; tapping the selected tag does nothing. After
 * building, the first child is selected without calling the callback, so the caller must load the
 * first tag's content itself.
 */
package com.dormevio.zhiyue.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

import java.util.List;

/**
 * 一排页签（放进 root 里的 ll_tag_container），点一个就选中它并告诉回调；起初选中第一个
 */
public class ListTagView {

    public interface TagChangeCallback {
        void handle(int status, String text);
    }

    /**
     * status is handed back untouched through the callback; only text is shown.
     */
    public static class OrderPlacedListTagItem {
        final int status;
        final String text;

        public OrderPlacedListTagItem(int status, String text) {
            this.status = status;
            this.text = text;
        }

        public int getStatus() {
            return status;
        }
    }

    final Context context;
    final TagChangeCallback callback;

    public ListTagView(Context context, TagChangeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void initView(List<OrderPlacedListTagItem> items, View root) {
        // Tags are appended, so calling initView twice adds a second set.
        final LinearLayout container = (LinearLayout) root.findViewById(R.id.ll_tag_container);
        for (final OrderPlacedListTagItem item : items) {
            TextView tag = new TextView(context);
            tag.setText(item.text);
            tag.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp.
            tag.setPadding(0, 24, 0, 24);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores repeat taps, so the callback fires only on a real change.
                    if (v.isSelected()) {
                        return;
                    }
                    select(container, v);
                    callback.handle(item.status, item.text);
                }
            });
            // Width 0 with weight 1 splits the row evenly: four tags each get a quarter.
            container.addView(tag, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // With no items and an empty container, getChildAt(0) is null and select marks nothing.
        select(container, container.getChildAt(0));
    }

    static void select(LinearLayout container, View selected) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // Every child must be a TextView, or this cast throws.
            TextView tag = (TextView) container.getChildAt(i);
            tag.setSelected(tag == selected);
            // rgb(0xff, 0x5a, 0) is orange for the selected tag; all others are dark grey.
            tag.setTextColor(tag == selected ? Color.rgb(0xff, 0x5a, 0) : Color.DKGRAY);
        }
    }
}
