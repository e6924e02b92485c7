package com.dormevio.zhiyue.android.view.fragment.subject;

import android.support.v4.app.Fragment;

/**
 * 服务页面里各 Fragment 的基类
 */
public class ServiceBaseFragment extends Fragment {
}
