/*
 * Builds the fixed list of share targets shown in the share grid, each with a key and a label from
 * string resources.
 */
package com.dormevio.zhiyue.android.utils.Share;

import android.app.Activity;

import com.dormevio.zhiyue.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可分享到的社交网站
 */
public class ShareTargetList {
    final Activity activity;

    public ShareTargetList(Activity activity) {
        this.activity = activity;
    }

    public List<ShareButton> getArticleSahreList() {
        // A new list is built on each call, in display order; the keys are what ShareToSNSAction
        // passes to ZhiyueModel as the target.
        List<ShareButton> list = new ArrayList<ShareButton>();
        list.add(new ShareButton("sina", activity.getString(R.string.share_sina)));
        list.add(new ShareButton("tencent", activity.getString(R.string.share_tencent)));
        list.add(new ShareButton("qzone", activity.getString(R.string.share_qzone)));
        list.add(new ShareButton("renren", activity.getString(R.string.share_renren)));
        return list;
    }
}
