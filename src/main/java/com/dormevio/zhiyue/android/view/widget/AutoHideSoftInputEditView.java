/*
 * An EditText that hides the soft keyboard when it loses focus. This happens only when its context
 * is an Activity, and the work is handed to ViewUtils.hideSoftInputMode.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.dormevio.zhiyue.android.utils.ViewUtils;

/**
 * 失去焦点时收起软键盘的输入框
 */
public class AutoHideSoftInputEditView extends EditText {

    public AutoHideSoftInputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installing this listener in the constructor means a later setOnFocusChangeListener call
        // replaces it and the auto-hide stops.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && getContext() instanceof Activity) {
                    ViewUtils.hideSoftInputMode(v, (Activity) getContext(), true);
                }
            }
        });
    }
}
