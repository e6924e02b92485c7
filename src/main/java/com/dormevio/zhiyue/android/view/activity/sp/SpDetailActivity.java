/*
 * Loads one directory entry by spId in the background and fills in its name, address, phone and
 * call count. showLiked labels the favourite button from the liked field, stores the current state
 * as the result, and wires the button to send an unlike or a like request. On success liked flips
 * and showLiked runs again, so the label, the result and the handler follow the last confirmed
 * state.
 */
package com.dormevio.zhiyue.android.view.activity.sp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.ayncio.ActionTask;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;
import com.dormevio.zhiyue.android.view.ayncio.SpTask;

/**
 * 黄页的一条：名称、地址、电话，与收藏（点一下取消或再收藏）；以结果 1 带回 isLiked
 */
public class SpDetailActivity extends Activity {
    public static final String CLIP_ID = "clipId";
    public static final String SP_ID = "spId";
    public static final String IS_LIKE = "isLike";

    /**
     * Starts from the isLike extra and changes only after the server confirms a like or an unlike.
     */
    boolean liked;

    /**
     * Only clipId, spId and isLike are put into the intent.
     */
    public static void startForResult(Fragment fragment, String clipId, String spId, boolean isLike, boolean isShare,
                                      String title, boolean isComment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SpDetailActivity.class);
        intent.putExtra(CLIP_ID, clipId);
        intent.putExtra(SP_ID, spId);
        intent.putExtra(IS_LIKE, isLike);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_detail);
        final String spId = getIntent().getStringExtra(SP_ID);
        liked = getIntent().getBooleanExtra(IS_LIKE, false);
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
                // A null item with no exception also ends here, and then the favourite button is
                // never wired.
                if (e != null || item == null) {
                    Notice.noticeException(SpDetailActivity.this, e);
                    return;
                }
                ((TextView) findViewById(R.id.text_name)).setText(item.getName());
                ((TextView) findViewById(R.id.text_address)).setText(item.getAddress());
                ((TextView) findViewById(R.id.text_phone)).setText(item.getTel());
                ((TextView) findViewById(R.id.text_callcount)).setText(
                        String.format(getString(R.string.called_count), item.getTimes()));
                showLiked(item);
            }
        }).execute();
    }

    void showLiked(final SpItem item) {
        TextView like = (TextView) findViewById(R.id.tv_sp_like);
        like.setText(liked ? "已收藏" : "收藏");
        // Set on every call so that leaving the page at any time returns the latest state with
        // result code 1. The key is "isLiked", which differs from IS_LIKE.
        setResult(1, new Intent().putExtra("isLiked", liked));
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTask.ActionCallback callback = new ActionTask.ActionCallback() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception e, ActionMessage message) {
                        // Only a response with code 0 counts as success. Otherwise the server
                        // message is shown, or a generic failure text when there is no message,
                        // and the state stays as it was.
                        if (e == null && message != null && message.getCode() == 0) {
                            liked = !liked;
                            showLiked(item);
                        } else {
                            Notice.notice(SpDetailActivity.this,
                                    message != null ? message.getMessage() : getString(R.string.action_fail));
                        }
                    }
                };
                SpTask task = new SpTask(ZhiyueApplication.getApplication().getZhiyueModel());
                if (liked) {
                    // Unlike needs the clip id from the starting intent; like needs only the item.
                    task.unlike(getIntent().getStringExtra(CLIP_ID), item, callback);
                } else {
                    task.like(item, callback);
                }
            }
        });
    }
}
