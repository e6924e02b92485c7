package com.dormevio.zhiyue.android.view.activity.sp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

/**
 * 黄页的一条：名称、地址、电话
 */
public class SpDetailActivity extends Activity {
    public static final String CLIP_ID = "clipId";
    public static final String SP_ID = "spId";

    public static void startForResult(Fragment fragment, String clipId, String spId, boolean isLike, boolean isShare,
                                      String title, boolean isComment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SpDetailActivity.class);
        intent.putExtra(CLIP_ID, clipId);
        intent.putExtra(SP_ID, spId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_list_item);
        final String spId = getIntent().getStringExtra(SP_ID);
        new GenericAsyncTask<SpItem>() {
            @Override
            protected void query(GenericAsyncTask<SpItem>.Result r) throws Exception {
                r.result = ZhiyueApplication.getApplication().getZhiyueModel().getSp(spId);
            }
        }.setCallback(new GenericAsyncTask.Callback<SpItem>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, SpItem item, int count) {
                if (e != null || item == null) {
                    Notice.noticeException(SpDetailActivity.this, e);
                    return;
                }
                ((TextView) findViewById(R.id.text_name)).setText(item.getName());
                ((TextView) findViewById(R.id.text_address)).setText(item.getAddress());
                ((TextView) findViewById(R.id.text_phone)).setText(item.getTel());
                ((TextView) findViewById(R.id.text_callcount)).setText(
                        String.format(getString(R.string.called_count), item.getTimes()));
            }
        }).execute();
    }
}
