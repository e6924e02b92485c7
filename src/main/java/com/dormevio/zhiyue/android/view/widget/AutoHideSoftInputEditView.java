package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dormevio.zhiyue.android.utils.ViewUtils;

/**
 * 失去焦点时收起软键盘的输入框
 */
public class AutoHideSoftInputEditView extends EditText {

    public AutoHideSoftInputEditView(Context context) {
        super(context);
    }

    public AutoHideSoftInputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && getContext() instanceof Activity) {
            ViewUtils.hideSoftInputMode(this, (Activity) getContext(), true);
        }
    }
}
