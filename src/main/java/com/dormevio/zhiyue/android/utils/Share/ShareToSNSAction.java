/*
 * Fills a GridView with share targets and, when one is tapped, sends the share request in the
 * background through ZhiyueModel. An article share goes through shareArticle with its id, score,
 * clip and campus; any other ShareInfo goes through shareApp. The server's ActionMessage decides
 * the outcome: a failure shows a toast, a non-zero code shows the server's message, and success
 * notifies the activity callback and then either the score callback or a toast. Sharing is
 * reachable only from the click listener that initButton installs.
 */
package com.dormevio.zhiyue.android.utils.Share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.ayncio.GenericAsyncTask;

import java.util.List;

/**
 * 分享到社交网站：经服务端的分享接口，服务端记下分享并给出所得积分
 */
public class ShareToSNSAction {

    /**
     * Runs right after a tap, before the share request finishes.
     */
    public interface ShareActionComplete {
        void onComplete();
    }

    /**
     * Told which target was shared, only after the server reports success.
     */
    public interface ShareActionActivityCallback {
        void onShared(ShareButton target);
    }

    /**
     * Receives the server's success message in place of the default toast.
     */
    public interface ShareActionDialogCallback {
        void onAddScore(String message);
    }

    final Context context;
    final ZhiyueModel zhiyueModel;
    final ShareInfo shareInfo;
    final int campusId;
    final ShareActionActivityCallback callBack;
    final ShareActionDialogCallback addScoreCallBack;

    public ShareToSNSAction(Context context, ZhiyueApplication application, ShareInfo shareInfo, int campusId,
                            ShareActionActivityCallback callBack, ShareActionDialogCallback addScoreCallBack,
                            int requestCodeSinaBind, String weiboShareText) {
        this.context = context;
        // Only the model is taken from the application; either callback may be null.
        this.zhiyueModel = application.getZhiyueModel();
        this.shareInfo = shareInfo;
        this.campusId = campusId;
        this.callBack = callBack;
        this.addScoreCallBack = addScoreCallBack;
    }

    public void initButton(GridView grid, final List<ShareButton> list, final ShareActionComplete complete) {
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView, which this adapter only ever fills with TextViews, so the
                // cast holds.
                TextView name = convertView == null ? new TextView(context) : (TextView) convertView;
                name.setGravity(Gravity.CENTER);
                // Opaque dark grey, written as ARGB.
                name.setTextColor(0xff333333);
                name.setText(list.get(position).getName());
                return name;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                share(list.get(position));
                // complete runs at once, while the request is still in flight, so it must not
                // depend on the share result.
                complete.onComplete();
            }
        });
    }

    void share(final ShareButton target) {
        new GenericAsyncTask<ActionMessage>() {
            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {
                // Article shares send the score as a string and the fixed channel "sns"; anything
                // else shares by id and target only.
                if (shareInfo instanceof ArticleShareInfo) {
                    ArticleShareInfo article = (ArticleShareInfo) shareInfo;
                    r.result = zhiyueModel.shareArticle("sns", article.getId(), "" + article.getScore(),
                            target.getTarget(), article.getClipId(), campusId);
                } else {
                    r.result = zhiyueModel.shareApp(shareInfo.getId(), target.getTarget());
                }
            }
        }.setCallback(new GenericAsyncTask.Callback<ActionMessage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, ActionMessage result, int count) {
                // An exception and a null result both count as failure and show the fixed
                // share_failed text.
                if (e != null || result == null) {
                    Notice.notice(context, R.string.share_failed);
                } else if (result.getCode() != 0) {
                    Notice.notice(context, result.getMessage());
                } else {
                    if (callBack != null) {
                        callBack.onShared(target);
                    }
                    // The score message goes to addScoreCallBack when one is set, so the toast
                    // appears only when no dialog callback handles it.
                    if (addScoreCallBack != null) {
                        addScoreCallBack.onAddScore(result.getMessage());
                    } else {
                        Notice.notice(context, result.getMessage());
                    }
                }
            }
        }).execute();
    }
}
