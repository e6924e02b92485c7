/*
 * Shows a full-screen modal dialog for entering a non-negative price and passes the parsed value
 * to a PriceCallback. Each createDialog call builds and shows a new dialog, pre-filled from the
 * given price. A one-shot timer focuses the input field after 500 ms on the UI thread. The
 * activity window is dimmed to 0.7 alpha while the dialog is open and restored 300 ms after it is
 * dismissed. The back key and outside touches cannot close it, so the OK and Cancel buttons are
 * the way out.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CuttPriceEditDialog {

    Activity activity;
    LayoutInflater inflater;
    ZhiyueApplication application;

    View root;

    /**
     * Used when OK or Cancel closes the dialog, to toggle the soft keyboard's visibility.
     */
    private final InputMethodManager imm;
    PriceCallback callback;

    /**
     * Called only with a value that parsed and is not negative.
     */
    public interface PriceCallback {
        public void onPrice(double price);
    }

    public CuttPriceEditDialog(Activity activity, LayoutInflater inflater, PriceCallback callback) {
        this.activity = activity;
        this.inflater = inflater;
        this.application = (ZhiyueApplication) activity.getApplication();
        this.callback = callback;
        this.imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * A price of exactly 0 leaves the field empty rather than showing a zero; any other value is
     * shown through StringUtils.formatPrice.
     */
    public void createDialog(final float initialPrice) {

        final Dialog dialog = new Dialog(activity, R.style.common_dialog);
//        设置dialog的宽高为屏幕的宽高
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root = inflater.inflate(R.layout.dialog_price_edit, null);

        final EditText etPrice = (EditText) root.findViewById(R.id.price);


        // The timer runs on its own thread, so it cancels itself after its single run and posts
        // the focus work to the UI thread; the 500 ms delay means focus is requested after show()
        // has run below.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                timer.cancel();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                etPrice.setFocusable(true);
                etPrice.setFocusableInTouchMode(true);
                etPrice.requestFocus();
                ViewUtils.hideSoftInputMode(etPrice, activity, false);
                    }
                });
            }
        }, 500);


        if (initialPrice == 0) {
            etPrice.setText(null);
        } else {
            etPrice.setText(StringUtils.formatPrice(initialPrice));
        }

        // Puts the cursor after any pre-filled text; an empty field gives length 0.
        int length = etPrice.getText().toString().length();
        etPrice.setSelection(length);
        root.findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                double price = 0.0;
                // Any text Double.parseDouble rejects, including an empty field, shows the failure
                // notice and keeps the dialog open.
                try {
                    price = Double.parseDouble(etPrice.getText().toString());
                } catch (Exception e) {
                    Notice.notice(activity, R.string.order_price_failed);
                    return;
                }
                // Negative values get the same notice; zero is accepted, so "0" reaches onPrice as
                // 0.0.
                if (price < 0.0) {
                    Notice.notice(activity, R.string.order_price_failed);
                } else {
                    // With no callback, a valid price just closes the dialog.
                    if (callback != null) {
                        callback.onPrice(price);
                    }
                    dialog.dismiss();
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        });
        root.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });

//        设置背景阴影
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        // Consumes the back key's down event so it cannot close the dialog; all other keys pass
        // through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // new Handler() uses the looper of the thread running onDismiss; full opacity
                // returns 300 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1f;
                        activity.getWindow().setAttributes(lp);

                    }
                }, 300);


            }
        });
        dialog.show();
    }

}
