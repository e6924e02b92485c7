/*
 * Checks that ViewPagerClazz pages a list of items with one indicator dot per page and moves the
 * focus dot to the page shown. An anonymous subclass supplies initItem, which makes one ImageView
 * per item.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerClazzTest {

    /**
     * Reads which drawable resource the i-th dot's background was created from, which tells a
     * focus dot from a normal one.
     */
    static int dot(LinearLayout nav, int i) {
        return shadowOf(nav.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pagesTheImagesAndTheDotsFollowThePageShown() {
        Activity activity = Robolectric.buildActivity(FixNavActivity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        // initItem tags each image with its item and adds it to the parent itself.
        ViewPagerClazz<String> pager = new ViewPagerClazz<String>(container, activity, Arrays.asList("i1", "i2", "i3")) {
            @Override
            public ImageView initItem(Context context, ViewGroup parent, int position, List<String> list) {
                ImageView image = new ImageView(context);
                image.setContentDescription(list.get(position));
                parent.addView(image);
                return image;
            }
        };
        LinearLayout nav = (LinearLayout) container.findViewById(R.id.headline_nav);
        assertEquals(3, pager.getPager().getAdapter().getCount());
        assertEquals(3, nav.getChildCount());
        assertEquals(R.drawable.indicator_headline_pager_focus, dot(nav, 0));

        // Moving to page 2 switches dot 0 to the normal drawable and dot 2 to the focus drawable.
        pager.getPager().setCurrentItem(2);
        assertEquals(R.drawable.indicator_headline_pager_normal, dot(nav, 0));
        assertEquals(R.drawable.indicator_headline_pager_focus, dot(nav, 2));

        // setData with a single item leaves one page but clears every dot, so a lone page shows no
        // indicator.
        pager.setData(Collections.singletonList("only"));
        assertEquals(1, pager.getPager().getAdapter().getCount());
        assertEquals(0, nav.getChildCount());
    }
}
