package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.app.Activity;
import android.os.Bundle;

import com.dormevio.zhiyue.android.R;

/**
 * 启动页：固定导航的页签框架
 */
public class FixNavActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fix_nav);
    }

    public static final int REQUEST_LOGIN_FOR_SERVICE = 0x1301;
}
