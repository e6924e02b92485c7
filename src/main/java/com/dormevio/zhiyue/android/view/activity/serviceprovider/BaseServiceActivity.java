/*
 * Base page that builds its own layout in code when a subclass returns nonzero layout ids. An
 * optional header sits on top, and below it a body fills the rest and stacks the content view with
 * an optional empty view. showContent and showEmpty switch between the two.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;

/**
 * 服务页面的基类：子类给出 contentId() 时，由头部、内容与空白页拼出页面
 */
public class BaseServiceActivity extends FrameActivityBase {
	View content;
	View empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no content layout the page is left for the subclass to set up and content stays
		// null, so showContent and showEmpty must not be called.
		if (contentId() == 0) {
			return;
		}
		LinearLayout frame = new LinearLayout(this);
		frame.setOrientation(LinearLayout.VERTICAL);
		if (headerId() != 0) {
			getLayoutInflater().inflate(headerId(), frame);
		}
		FrameLayout body = new FrameLayout(this);
		// Height 0 with weight 1 makes the body take all the space below the header.
		frame.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// attachToParent is false so that the inflated root itself is returned and can be shown or
		// hidden later; it is added to the body on the next line.
		content = getLayoutInflater().inflate(contentId(), body, false);
		body.addView(content);
		if (nullId() != 0) {
			empty = getLayoutInflater().inflate(nullId(), body, false);
			empty.setVisibility(View.GONE);
			body.addView(empty);
		}
		setContentView(frame);
	}

	protected int contentId() {
		return 0;
	}

	protected int headerId() {
		return 0;
	}

	protected int nullId() {
		return 0;
	}

	/**
	 * Requires the current layout to contain a header_title view.
	 */
	public void setHeaderTitle(int res) {
		((TextView) findViewById(R.id.header_title)).setText(res);
	}

	public void showContent() {
		content.setVisibility(View.VISIBLE);
		if (empty != null) {
			empty.setVisibility(View.GONE);
		}
	}

	public void showEmpty() {
		content.setVisibility(View.GONE);
		if (empty != null) {
			empty.setVisibility(View.VISIBLE);
		}
	}

	public void close() {
		finish();
	}
}
