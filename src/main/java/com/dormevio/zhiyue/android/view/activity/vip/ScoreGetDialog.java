/*
 * Shows a styled dialog with the points earned. Its button closes the dialog and then calls the
 * callback given at construction.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * 签到得到积分的对话框，点按钮后交给 Callback
 */
public class ScoreGetDialog {

    public interface Callback {
        void handle();
    }

    final Activity activity;
    final Callback callback;

    public ScoreGetDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * points is inserted as the format argument of the score_get_points string, so it appears
     * exactly as passed in.
     */
    public void show(String points) {
        final Dialog dialog = new Dialog(activity, R.style.signin_dialog);
        dialog.setContentView(R.layout.dialog_score_get);
        ((TextView) dialog.findViewById(R.id.tv_score_get_points)).setText(
                String.format(activity.getString(R.string.score_get_points), points));
        dialog.findViewById(R.id.btn_score_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs with the dialog already closed.
                dialog.dismiss();
                callback.handle();
            }
        });
        dialog.show();
    }
}
