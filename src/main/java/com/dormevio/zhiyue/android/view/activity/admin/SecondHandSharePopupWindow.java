/*
 * Bottom popup shown after a second-hand post. Its title depends on whether the trade is a sale,
 * and a grid of share targets is wired through ShareToSNSAction. Both a finished share and the
 * cancel button dismiss it.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.utils.Share.ShareTargetList;
import com.dormevio.zhiyue.android.utils.Share.ShareToSNSAction;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;

/**
 * 发布二手物品后，请用户把它分享出去的弹窗
 */
public class SecondHandSharePopupWindow extends PopupWindow {

	public SecondHandSharePopupWindow(Activity activity, ShareInfo shareInfo, int tradeType, int requestCodeSinaBind) {
		// Full width, content height and focusable, so the popup takes input while it is open.
		super(View.inflate(activity, R.layout.pop_second_share, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		((TextView) view.findViewById(R.id.tv_pss_title)).setText(tradeType == SecondHandTougaoDraft.VALUE_TRADETYPE_SALE ? R.string.second_share_sell
				: R.string.second_share_buy);
		new ShareToSNSAction(activity, ZhiyueApplication.getApplication(), shareInfo, 0, null, null,
				requestCodeSinaBind, null).initButton((GridView) view.findViewById(R.id.gv_pss_share),
				new ShareTargetList(activity).getArticleSahreList(), new ShareToSNSAction.ShareActionComplete() {
					@Override
					public void onComplete() {
						dismiss();
					}
				});
		view.findViewById(R.id.btn_pss_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// A background drawable is set so that touches outside the popup reach it and dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public void showPop(View anchor) {
		// Pinned to the bottom edge of the window that holds anchor, with no offset.
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
