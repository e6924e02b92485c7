/*
 * Abstract helper that adds a square pager into a given LinearLayout, fills it from a list and
 * keeps a row of dot indicators in step with the selected page. Subclasses supply each page's view
 * through initItem, which the inner adapter calls from instantiateItem; destroyItem removes that
 * view again. setData swaps the list, refreshes the adapter and rebuilds the dots, which are
 * created only when the list has more than one item.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.R;

import java.util.List;

public abstract class ViewPagerClazz<T> {

    private View container;
    private UninterceptableViewPager pager;
    final LinearLayout nav;
    private PagerAdapter adapter;// viewpager适配器
    private Context context;
    private List<T> mList;
    private int width;
    private int height;
    /**
     * One dot per item, rebuilt by initNav only when the list has two or more items.
     */
    ImageView[] navImageViews;

    public ViewPagerClazz(LinearLayout container, Context context, List<T> list) {
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;
        this.container = container;
        this.context = context;
        // Added at width by width, so the page area is a square as wide as the screen; on a screen
        // 1080 pixels wide it is 1080 by 1080.
        container.addView(View.inflate(context, R.layout.viewpage_item, null), width, width);
        pager = (UninterceptableViewPager) container.findViewById(R.id.uvp_vi);
        nav = (LinearLayout) container.findViewById(R.id.headline_nav);
        mList = list;
        adapter = new BasePagerAdapter();
        pager.setAdapter(adapter);
        initNav();

        // The selected dot gets the focus drawable and every other dot the normal one.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (null != navImageViews && navImageViews.length > 0) {
                    for (int i = 0; i < navImageViews.length; i++) {
                        navImageViews[position].setBackgroundResource(R.drawable.indicator_headline_pager_focus);
                        if (position != i) {
                            navImageViews[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    class BasePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Unlike initNav, this has no null check, so the list must be non-null whenever the
            // pager counts pages.
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned view must be the one added to container, since isViewFromObject matches
            // by identity and destroyItem removes it as a View.
            return initItem(context, container, position, mList);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public abstract ImageView initItem(Context context, ViewGroup container, int position, List<T> list);


    public UninterceptableViewPager getPager() {
        return pager;
    }

    /**
     * Keeps an existing adapter and only notifies it; the pager stays bound to that same adapter.
     */
    public void setData(List<T> list) {
        if (adapter == null) {
            adapter = new BasePagerAdapter();
        }
        mList = list;
        adapter.notifyDataSetChanged();
        initNav();
    }

    /**
     * Clears the dots, then for two or more items adds one per item with the first focused; any
     * non-empty list also moves the pager back to page 0, while an empty or null list only clears.
     */
    private void initNav() {
        nav.removeAllViews();
        if (mList != null && mList.size() > 0) {
            int num = mList.size();
            if (num > 1) {
                int indicator_size = context.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
                int indicator_edge = context.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
                // One LayoutParams instance is shared by all dots: square of the indicator size,
                // with the edge size as the left margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicator_size, indicator_size);
                layoutParams.setMargins(indicator_edge, 0, 0, 0);
                navImageViews = new ImageView[num];
                for (int i = 0; i < num; i++) {
                    ImageView navImageView = new ImageView(context);
                    navImageView.setLayoutParams(layoutParams);
                    navImageViews[i] = navImageView;
                    if (i == 0) {
                        navImageViews[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus);

                    } else {
                        navImageViews[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                    }
                    nav.addView(navImageViews[i]);
                }
            }
            pager.setCurrentItem(0);
        }
    }

    public void setNavLayoutParams(RelativeLayout.LayoutParams params) {
        nav.setLayoutParams(params);
    }


}
