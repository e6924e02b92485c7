/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk). WeChat is a host program: sendReq hands the request
 * to the WeChat app (package com.tencent.mm) as a plain text share Intent carrying the request's fields,
 * and answers false when WeChat is not installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
    public static final String WECHAT = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WECHAT);
                intent.setType("text/plain");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_SUBJECT, req.message.title);
                intent.putExtra(Intent.EXTRA_TEXT, req.message.description + " " + url);
                intent.putExtra("appId", appId);
                intent.putExtra("transaction", req.transaction);
                intent.putExtra("scene", req.scene);
                intent.putExtra("thumbData", req.message.thumbData);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
