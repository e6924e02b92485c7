/*
 * Stand-in for the SNS sign-in services the login's SNS buttons reach (the Sina Weibo, Tencent Weibo,
 * QQ and Renren SDKs with their apps and authorization pages, which can't be had here). authorize()
 * signs in this device's account on the platform without a prompt: it answers, on the main thread, the
 * account's uid (kept on the device, made once per platform) and a fresh access token.
 */
package sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class SnsSignIn {

    public interface Listener {
        void onComplete(String uid, String accessToken);
    }

    public static void authorize(Context context, String platform, final Listener listener) {
        SharedPreferences prefs = context.getSharedPreferences("sns_sign_in", Context.MODE_PRIVATE);
        String uid = prefs.getString(platform, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(platform, uid).apply();
        }
        final String account = uid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(account, UUID.randomUUID().toString());
            }
        });
    }
}
