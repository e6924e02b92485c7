/*
 * Shows a provider's products in a list, two products per row, each row an inflated two-cell
 * layout. setData copies products into the adapter's own list, getCount turns that list into a row
 * count, and getSellView binds items 2p and 2p+1 to row p through a cached SecondHoldView. Tapping
 * a product image opens ServiceDetailInfoActivity with the provider passed to the constructor and
 * that product's id.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.conf.ImageLoaderZhiyue;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends BaseAdapter{
    private Activity activity;
    private List<ProductMeta> list;

    /**
     * needWidth and needHeight are computed once in the constructor and become the size of both
     * images in every inflated row.
     */
    private int width, height, needWidth, needHeight;
    /**
     * Margins in dp, turned into pixels by DensityUtil.dp2px when the image size is computed.
     */
    private float lDistance = 12;
    private float rDistance = 6;
    private ProviderMeta providerMeta;


    public DetailAdapter(Activity activity, ProviderMeta providerMeta) {
        this.activity = activity;
        this.providerMeta =providerMeta;

        // The field has no initializer, so the list is always created here and is never null
        // afterwards.
        if (list == null)
            list = new ArrayList<>();
        width = activity.getResources().getDisplayMetrics().widthPixels;
        // Half the screen width minus both margins gives a square image. For example, on a
        // 1080-pixel screen where 12dp and 6dp map to 36 and 18 pixels, this is 540 - 36 - 18 =
        // 486.
        needWidth = width/2 - DensityUtil.dp2px(activity, lDistance) - DensityUtil.dp2px(activity, rDistance);
        needHeight = needWidth;
    }

    /**
     * A null argument is ignored and the current items stay. Otherwise the items are copied into
     * the adapter's own list, so later changes to dataList do not reach the adapter.
     */
    public void setData(List<ProductMeta> dataList) {
        if (dataList != null) {
            list.clear();
            list.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's internal list itself, so changes made by the caller show up at the
     * next redraw.
     */
    public List<ProductMeta> getData() {
        return list;
    }

    @Override
    public int getCount() {
        // Two products per row, at most five rows
        if (list.size() > 10) {
            return 5;
        } else {
            if (list.size()%2 == 0) {
                return list.size()/2;
            } else {
                return list.size()/2 + 1;
            }
        }
    }

    /**
     * A row holds two products, so getItem and getItemId do not map a row to a single item.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getSellView(position, convertView, parent);
    }

    /**
     * Row p has a right item only when the list reaches index 2p+1. For example, with 5 products,
     * row 2 needs 6 and gets only the left item at index 4.
     */
    private boolean haveRightView(int position) {
        return (list.size() >= (position+1)*2) ? true : false;
    }

    @SuppressWarnings("deprecation")
    private View getSellView(int position, View convertView, ViewGroup parent) {
        SecondHoldView holdView;
        // A recycled row is reused only when its tag is a SecondHoldView. Any other view is
        // replaced by a freshly inflated layout.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof SecondHoldView) {
            holdView = (SecondHoldView) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.item_second_goods, null);
            holdView = new SecondHoldView();

            holdView.riv = (ImageView) convertView.findViewById(R.id.riv_isg_portrait);
            // Sizing happens only at inflate time; recycled rows keep the size set here.
            holdView.riv.setLayoutParams(new LinearLayout.LayoutParams(needWidth, needHeight));
            holdView.title = (TextView) convertView.findViewById(R.id.tv_isg_title);
            holdView.money = (TextView) convertView.findViewById(R.id.tv_isg_money);
            holdView.location = (TextView) convertView.findViewById(R.id.tv_isg_location);
            holdView.time = (TextView) convertView.findViewById(R.id.tv_isg_time);

            holdView.riv_right = (ImageView) convertView.findViewById(R.id.riv_isg_portrait_right);
            holdView.riv_right.setLayoutParams(new LinearLayout.LayoutParams(needWidth, needHeight));
            holdView.title_right = (TextView) convertView.findViewById(R.id.tv_isg_title_right);
            holdView.money_right = (TextView) convertView.findViewById(R.id.tv_isg_money_right);
            holdView.location_right = (TextView) convertView.findViewById(R.id.tv_isg_location_right);
            holdView.time_right = (TextView) convertView.findViewById(R.id.tv_isg_time_right);

            holdView.viewLeft = convertView.findViewById(R.id.ll_isg_left);
            holdView.viewRight = convertView.findViewById(R.id.ll_isg_right);

            holdView.viewLeftLocation = convertView.findViewById(R.id.ll_isg_left_locataion);
            holdView.viewRightLocation = convertView.findViewById(R.id.ll_isg_right_locataion);
            // The location blocks are hidden once per inflated row, and no later code shows them
            // again.
            holdView.viewLeftLocation.setVisibility(View.GONE);
            holdView.viewRightLocation.setVisibility(View.GONE);

            convertView.setTag(holdView);
        }

        // Both cells are fully rebound on every call because a recycled row still holds the
        // previous row's texts, images and tags.
        if (haveRightView(position)) {
            ProductMeta leftMeta = list.get(position * 2);
            String urls = leftMeta.getImage();
            holdView.title.setText(leftMeta.getTitle());
            // When the formatted price contains "-", the fixed label is shown instead of a number.
            holdView.money.setText(StringUtils.formatPrice(leftMeta.getPrice()).contains("-") ? "面议" : StringUtils.formatPrice(leftMeta.getPrice()));
            // Only the first comma-separated entry is loaded. A null value or an empty first entry
            // falls back to the bundled placeholder drawable.
            if (urls != null) {
                String[] sourceStrArray = leftMeta.getImage().split(",");
                if (sourceStrArray != null && !TextUtils.isEmpty(sourceStrArray[0])) {
                    ImageLoaderZhiyue.getInstance().displayImageIdPortrait158to158(sourceStrArray[0], holdView.riv, ImageLoaderZhiyue.getSquareLoadingImageOptions());
                } else {
                    ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.second_no_image, holdView.riv);
                }
            } else {
                ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.second_no_image, holdView.riv);
            }
            // The product id travels on the view's tag, so the listener reads it at click time.
            // Because the tag is reset on each bind, a reused view opens the product it currently
            // shows.
            holdView.riv.setTag(leftMeta.getProduct_id());
            holdView.riv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pId = (String) v.getTag();
                    ServiceDetailInfoActivity.start(activity,providerMeta,pId);
                }
            });

            ProductMeta rightMeta = list.get(position * 2 + 1);
            // This is set back to visible because a recycled row may have been a last row, where
            // the right cell was made invisible.
            holdView.viewRight.setVisibility(View.VISIBLE);
            String urls_right = rightMeta.getImage();
            holdView.title_right.setText(rightMeta.getTitle());
            holdView.money_right.setText(StringUtils.formatPrice(rightMeta.getPrice()).contains("-") ? "面议" : StringUtils.formatPrice(rightMeta.getPrice()));
            if (urls_right != null) {
                String[] sourceStrArray = urls_right.split(",");
                if (sourceStrArray != null && !TextUtils.isEmpty(sourceStrArray[0])) {
                    ImageLoaderZhiyue.getInstance().displayImageIdPortrait158to158(sourceStrArray[0], holdView.riv_right, ImageLoaderZhiyue.getSquareLoadingImageOptions());
                } else {
                    ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.second_no_image, holdView.riv_right);
                }
            } else {
                ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.second_no_image, holdView.riv_right);
            }
            holdView.riv_right.setTag(rightMeta.getProduct_id());
            holdView.riv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pId = (String) v.getTag();
                    ServiceDetailInfoActivity.start(activity,providerMeta,pId);
                }
            });
        } else {
            ProductMeta leftMeta = list.get(position * 2);
            String urls = leftMeta.getImage();
            holdView.title.setText(leftMeta.getTitle());
            holdView.money.setText(StringUtils.formatPrice(leftMeta.getPrice()).contains("-") ? "面议" : StringUtils.formatPrice(leftMeta.getPrice()));
            if (urls != null) {
                String[] sourceStrArray = leftMeta.getImage().split(",");
                if (sourceStrArray != null && !TextUtils.isEmpty(sourceStrArray[0])) {
                    ImageLoaderZhiyue.getInstance().displayImageIdPortrait158to158(sourceStrArray[0], holdView.riv, ImageLoaderZhiyue.getSquareLoadingImageOptions());
                } else {
                    ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.second_no_image, holdView.riv);
                }
            } else {
                ImageLoaderZhiyue.getInstance().displayImage("drawable://" + R.drawable.second_no_image, holdView.riv);
            }
            holdView.riv.setTag(leftMeta.getProduct_id());
            holdView.riv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pId = (String) v.getTag();
                    ServiceDetailInfoActivity.start(activity,providerMeta,pId);
                }
            });
            // INVISIBLE rather than GONE keeps the right cell's space, so a lone last item stays
            // in the left half.
            holdView.viewRight.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the views of one row, found once at inflate time and kept on the row as its tag. The
     * names without the _right suffix belong to the left cell.
     */
    public class SecondHoldView {
        public ImageView riv, riv_right;
        public TextView title, title_right, money, money_right, location, location_right, time, time_right;
        public View viewLeft, viewRight, viewLeftLocation, viewRightLocation;
    }

}
