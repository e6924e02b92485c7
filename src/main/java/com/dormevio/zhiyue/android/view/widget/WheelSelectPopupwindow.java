/*
 * Popup anchored to the bottom of the screen, holding a cyclic wheel of IdNameMeta names with OK
 * and Cancel buttons. The constructor inflates the layout and gives the wheel an empty adapter.
 * showPop then installs the caller's list, preselects an item, dims the activity window and shows
 * the popup. OK passes the item at the wheel's current index to the OnWheelSelectListener, and
 * both buttons dismiss; the dismiss listener puts the window alpha back to 1.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelSelectPopupwindow extends PopupWindow implements View.OnClickListener {
    private OnWheelSelectListener onWheelSelectListener;
    private WheelView wheelView;
    private Activity activity;
    /**
     * The list from the last showPop; onClick maps the wheel index back to an item through it.
     */
    private List<IdNameMeta> datas;

    public void setOnWheelSelectListener(OnWheelSelectListener onWheelSelectListener) {
        this.onWheelSelectListener = onWheelSelectListener;
    }

    /**
     * Outside touches are enabled along with a transparent background drawable, so a tap outside
     * the popup can dismiss it and run the alpha restore.
     */
    public WheelSelectPopupwindow(Activity activity) {
        this.activity = activity;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.pop_radius_wheel, null);
        initContentView(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.popupwindow_animation2);
    }

    private void initContentView(View view) {
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView ok = (TextView) view.findViewById(R.id.btn_ok);
        wheelView = (WheelView) view.findViewById(R.id.wheel_radius);
        setWheelBackground(wheelView);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        // Gives the wheel a valid but empty adapter until showPop supplies data.
        wheelView.setViewAdapter(new ListWheelAdpter(activity, new ArrayList<IdNameMeta>()));
        wheelView.setVisibleItems(5);
        // Cyclic scrolling wraps from the last item back to the first; five rows are visible at
        // once.
        wheelView.setCyclic(true);
    }

    private void setWheelBackground(WheelView wheelView) {
        wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        wheelView.setWheelForeground(R.drawable.wheel_val_holo);
        // Shadow fades from opaque white through half-transparent white to fully transparent.
        wheelView.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
    }

    /**
     * Does nothing while the popup is already showing, so an open wheel keeps its list.
     */
    public void showPop(View parent, ArrayList<IdNameMeta> datas) {
        if (!isShowing()) {
            this.datas = datas;
            wheelView.setViewAdapter(new ListWheelAdpter(activity, datas));
            // Starts three items from the end: with 10 items the wheel opens at index 7.
            wheelView.setCurrentItem(datas.size() - 3);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (onWheelSelectListener != null) {
                    // The wheel's index refers to datas, the same list its adapter was built from
                    // in showPop.
                    onWheelSelectListener.onSelect(datas.get(wheelView.getCurrentItem()));
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public interface OnWheelSelectListener {
        void onSelect(IdNameMeta meta);
    }

    class ListWheelAdpter extends AbstractWheelTextAdapter {

        public ArrayList<IdNameMeta> datas;

        protected ListWheelAdpter(Context context, ArrayList<IdNameMeta> datas) {
            super(context, R.layout.layout_wheel_text, 0);
            this.datas = datas;
            setItemTextResource(R.id.tv_wheel_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }


        @Override
        protected CharSequence getItemText(int index) {
            // Returns null for an index outside the list, a null list or a null entry instead of
            // throwing.
            String name = null;
            if (datas != null) {
                if (index >= 0 && index < datas.size()) {
                    IdNameMeta meta = datas.get(index);
                    if (meta != null)
                        name = meta.getName();
                }
            }
            return name;
        }

        @Override
        public int getItemsCount() {
            // A null list counts as zero items, matching the empty adapter set in initContentView.
            return datas == null ? 0 : datas.size();
        }
    }
}
