/*
 * Hosts the user's collections in three tabs. Each tab button, and the first tab at start, goes
 * through showTab, which marks only that tab selected and swaps a newly built list fragment into
 * the container.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;

/**
 * 我的收藏：文章、店铺、黄页三个页签
 */
public class MyCollectionActivity extends FrameActivityBase {
    /**
     * Order matters here: the first id is the tab shown on creation, and showTab's selection loop
     * walks every id in this array.
     */
    static final int[] TABS = {R.id.tab_collect_topic, R.id.tab_collect_shop, R.id.tab_collect_sp};

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyCollectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.my_collection);
        // The loop variable is final, so each anonymous listener captures its own tab id.
        for (final int tab : TABS) {
            findViewById(tab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        showTab(TABS[0]);
    }

    void showTab(int tab) {
        for (int t : TABS) {
            findViewById(t).setSelected(t == tab);
        }
        Fragment fragment;
        // Any id other than the shop or sp tab, including the topic tab, falls back to the topic
        // list.
        if (tab == R.id.tab_collect_shop) {
            fragment = new MyCollectedShopFragment();
        } else if (tab == R.id.tab_collect_sp) {
            fragment = new MyCollectedSpFragment();
        } else {
            fragment = new MyTopicFragment();
        }
        // commitAllowingStateLoss still performs the swap after the state was saved instead of
        // throwing. A new fragment is built on every tap, even for the tab already shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_collect_container, fragment).commitAllowingStateLoss();
    }
}
