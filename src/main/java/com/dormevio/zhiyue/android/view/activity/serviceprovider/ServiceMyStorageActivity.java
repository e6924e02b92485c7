/*
 * Loads the current user's provider record through the service account task. Once the record
 * arrives, it adds an edit fragment that holds the data. A load error or a nonzero code shows a
 * notice and leaves the page empty. When the fragment reports a successful save, the page ends
 * with RESULT_OK; a failed save only shows a notice.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.ServiceAccountAsync;
import com.dormevio.zhiyue.android.view.fragment.subject.ServiceProviderEditFragment;

/**
 * 我的服务：载入我的服务者资料，在 ServiceProviderEditFragment 里修改
 */
public class ServiceMyStorageActivity extends BaseServiceActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ServiceMyStorageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class builds nothing here because contentId() returns 0. The page therefore
        // sets its own layout, which must include the header views used below.
        setContentView(R.layout.activity_service_my_storage);
        setHeaderTitle(R.string.service_my_storage);
        new ServiceAccountAsync(ZhiyueApplication.getApplication()).getMyProvider(new GenericAsyncTask.Callback<ProviderRespMeta>() {
            @Override
            public void onBegin() {
                findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
            }

            @Override
            public void handle(Exception e, ProviderRespMeta result, int count) {
                findViewById(R.id.header_progress).setVisibility(View.INVISIBLE);
                if (e != null) {
                    // An exception is checked first. A null result or a nonzero code then shows
                    // the server message, or the generic failure text when the result is null.
                    notice(getString(R.string.load_fail) + ":" + e.getMessage());
                } else if (result == null || result.getCode() != 0) {
                    notice(result == null ? getString(R.string.load_fail) : result.getMessage());
                } else {
                    // commitAllowingStateLoss keeps the commit from throwing if the response
                    // arrives after the activity has saved its state.
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_my_storage_container,
                            ServiceProviderEditFragment.newInstance(new ServiceProviderEditFragment.IHandleEditInfo() {
                                @Override
                                public void handle(boolean success) {
                                    if (success) {
                                        notice(R.string.service_provider_saved);
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        notice(R.string.service_provider_no_detail);
                                    }
                                }
                            }, result.getData())).commitAllowingStateLoss();
                }
            }
        });
    }
}
