/*
 * Shows a poster's contact details in an alert dialog whose positive button dials the shown phone
 * number through ViewUtils.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ViewUtils;

/**
 * 发帖人的联系方式：姓名、电话、地址，可拨打电话
 */
public class ArticleCreatorInfoDialog {
    final Activity activity;

    public ArticleCreatorInfoDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Name and phone always go into the message. The address line is added only when the address
     * is not blank, so an empty address gives just two lines.
     */
    public void show(String name, final String phone, String address) {
        String message = "联系人：" + name + "\n电话：" + phone;
        if (StringUtils.isNotBlank(address)) {
            message += "\n地址：" + address;
        }
        new AlertDialog.Builder(activity).setTitle("联系方式").setMessage(message)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number gets the tel: scheme, so phone "123" is dialled as "tel:123".
                        ViewUtils.callTelephone(activity, "tel:" + phone);
                    }
                }).setNegativeButton("取消", null).show();
    }
}
