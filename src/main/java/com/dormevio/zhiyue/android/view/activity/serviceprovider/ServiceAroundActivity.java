/*
 * Shows nearby service listings for a list of category ids and an optional filter string by
 * hosting a ServiceAroundFragment in the fl_lsa_container layout. The two start methods put those
 * values and an optional from_type into the intent and record a view statistic for the categories.
 * onCreate reads the filter first, because both the search header and the fragment use it. The
 * from_type extra picks the header: an inline search bar that sends the typed text to the
 * fragment, or a titled header with search and post buttons.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewClipCommiter;
import com.dormevio.zhiyue.android.view.fragment.subject.ServiceAroundFragment;

import java.util.ArrayList;

public class ServiceAroundActivity extends BaseServiceActivity implements View.OnClickListener {
    public static final String SAA_CATE_ID = "saa_cate_id";
    public static final String FILTER_NAME_ID = "filter_name_id";
    public static final String FROM_TYPE = "from_type";
    public static final int FROM_TYPE_NORMAL = 1;
    public static final int FROM_TYPE_SEARCH = 2;

    ServiceAroundFragment fragment;
    String filter;
    private TextView headerTitle;
    private EditText editText;

    /**
     * Sets no from_type, so onCreate's getIntExtra falls back to 0 and the normal header is shown.
     */
    public static void start(Activity activity, ArrayList<String> category_id, String filter_name) {
        Intent intent = new Intent(activity, ServiceAroundActivity.class);
        intent.putStringArrayListExtra(SAA_CATE_ID, category_id);
        intent.putExtra(FILTER_NAME_ID, filter_name);
        activity.startActivity(intent);
        StatisticalUtil.clipViewCommit(
                new ViewClipCommiter.ServiceViewClipStamp(category_id));
    }

    /**
     * Passing FROM_TYPE_SEARCH here makes initHeader build the inline search bar instead of the
     * titled header.
     */
    public static void start(Activity activity, ArrayList<String> category_id, String filter_name, int from_type) {

        Intent intent = new Intent(activity, ServiceAroundActivity.class);
        intent.putStringArrayListExtra(SAA_CATE_ID, category_id);
        intent.putExtra(FILTER_NAME_ID, filter_name);
        intent.putExtra(FROM_TYPE, from_type);
        activity.startActivity(intent);
        StatisticalUtil.clipViewCommit(
                new ViewClipCommiter.ServiceViewClipStamp(category_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initHeader and fragmentInit look up views and the
        // fragment container by id.
        setContentView(R.layout.layout_service_around);
        super.initSlidingMenu(false);
        // Read before initHeader and fragmentInit, since the search field is pre-filled with it
        // and the fragment is created with it.
        filter = getIntent().getStringExtra(FILTER_NAME_ID);
        initHeader();
        fragmentInit();
    }

    private void initHeader() {
            //列表页面过来的搜索处理
        if (FROM_TYPE_SEARCH == getIntent().getIntExtra(FROM_TYPE,0)) {
            setSearchHeader();
        } else {
            headerTitle = (TextView) findViewById(R.id.header_title);
            headerTitle.setText(R.string.around_service);
            findViewById(R.id.btn_header_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceSearchActivity.start(ServiceAroundActivity.this);
                }
            });

            findViewById(R.id.btn_header_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posting needs a logged-in, non-anonymous user; otherwise the login screen
                    // opens with the SERVICE_POST entry type.
                    if (ZhiyueApplication.getApplication().getZhiyueModel().getUser() != null && !ZhiyueApplication.getApplication().getZhiyueModel().getUser().isAnonymous())
                        ServiceProductEditActivity.start(ServiceAroundActivity.this, "", "");
                    else {
                        VipLoginActivity.start(ServiceAroundActivity.this, TraceActionCommiterBuilder.RegEntryType.SERVICE_POST, "0");
                    }
                }
            });
        }
    }

    public void setSearchHeader(){
        // Swaps the regular header for the search container, so none of the normal header buttons
        // are wired in this mode.
        findViewById(R.id.rl_lsa_search_container).setVisibility(View.VISIBLE);
        findViewById(R.id.header).setVisibility(View.GONE);
        editText = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceAroundActivity.this.finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行搜索
               fragment.search(editText.getText().toString());
            }
        });
        editText.setText(filter);
    }

    private void fragmentInit(){
        // After a recreation the fragment manager has already restored the fragment in this
        // container, so it is reused rather than adding a second one.
        fragment = (ServiceAroundFragment) getSupportFragmentManager().findFragmentById(R.id.fl_lsa_container);
        if (fragment != null) return;
        ArrayList<String> list = getIntent().getStringArrayListExtra(SAA_CATE_ID);
        fragment = ServiceAroundFragment.newInstance(list, filter);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been
        // saved, at the cost of the add possibly being lost on restore.
        transaction.add(R.id.fl_lsa_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Only btn_header_right_0 is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.btn_header_right_0: {
                close();
                break;
            }
            default:
                break;
        }
    }

}
