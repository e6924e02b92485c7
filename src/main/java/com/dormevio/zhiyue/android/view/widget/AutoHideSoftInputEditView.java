package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框
 */
public class AutoHideSoftInputEditView extends EditText {

    public AutoHideSoftInputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
