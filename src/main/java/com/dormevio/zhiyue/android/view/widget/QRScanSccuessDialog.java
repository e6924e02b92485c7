/*
 * Dialog with three tappable views that all leave the hosting activity. Two of them open the
 * service order list with a fixed type string. The third opens the evaluation screen for the given
 * order, started for a result with request_evaluate. In each case the dialog is dismissed and the
 * hosting activity finished.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailDataMeta;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceEvaluteActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceOrderListActivity;

public class QRScanSccuessDialog extends Dialog implements View.OnClickListener {
    private OrderDetailDataMeta meta;
    private int request_evaluate;
    private Activity activity;

    /**
     * Wires all three views to this dialog's onClick and sets the content; the caller still has to
     * call show().
     */
    public QRScanSccuessDialog(Activity context, OrderDetailDataMeta meta, int request_evaluate) {
        super(context, R.style.signin_dialog);
        this.activity = context;
        this.meta = meta;
        this.request_evaluate = request_evaluate;
        View view = View.inflate(context, R.layout.dialog_qr_success, null);
        view.findViewById(R.id.tv_dqs_after).setOnClickListener(this);
        view.findViewById(R.id.tv_dqs_evaluate).setOnClickListener(this);
        view.findViewById(R.id.iv_dqs_base).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both views share this branch and lead to the same order list.
            case R.id.tv_dqs_after:
            case R.id.iv_dqs_base:
                ServiceOrderListActivity.start(activity, "order_service_type_my_order_");
                dismiss();
                activity.finish();
                break;
            case R.id.tv_dqs_evaluate:
                ServiceEvaluteActivity.startForResult(activity, meta, request_evaluate);
                dismiss();
                activity.finish();
                break;
        }
    }
}
