/*
 * Builds one share text, previews it in an alert dialog, and on confirm sends it as plain text
 * through the system chooser.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * 把内容（名称、编码与链接）发给朋友：经系统的发送面板
 */
public class ShareFriendDialog {
    final Context context;

    public ShareFriendDialog(Context context) {
        this.context = context;
    }

    public void show(ZhiyueApplication application, String code, String name, String url) {
        // The parts are joined with single spaces in the order name, code, url, then the
        // share_from string formatted with the app name. For example, name A, code 7 and url u
        // give "A 7 u " followed by that suffix.
        final String text = name + " " + code + " " + url + " " + application.getString(R.string.share_from, application.getString(R.string.app_name));
        new AlertDialog.Builder(context)
                .setTitle(R.string.share_friend)
                .setMessage(text)
                .setPositiveButton(R.string.share_friend_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_TEXT, text);
                        // createChooser always shows the app picker rather than a saved default
                        // app, and the text sent is exactly the text shown in the dialog.
                        context.startActivity(Intent.createChooser(send, context.getString(R.string.share_friend)));
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }
}
