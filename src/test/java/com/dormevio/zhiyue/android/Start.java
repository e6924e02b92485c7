/*
 * Runs as a JUnit test so that Robolectric supplies the Android runtime, with native graphics so
 * the screen can be drawn to a bitmap. Background tasks go to TestHelper's paused executor and
 * advance only inside TestHelper.finish. Each finish call is where server requests complete and
 * their results reach the views. The server listens on the port of AppParams.getServer(), so the
 * app's own setting reaches it unchanged; the finally block stops it even when a step throws.
 */
package com.dormevio.zhiyue.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import static org.robolectric.Shadows.shadowOf;

import standin.StandInServer;
import standin.Store;

/**
 * The start command (README): the stand-in server with its seed file on the server setting's port,
 * then the launcher under Robolectric; prints the texts on the screen and writes target/start.png; then logs the
 * seed's first user in through the second tab (我的) and prints and writes (target/start-vip.png) the VIP centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // This must happen before the activity is built, so the tasks it starts land on the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(TestHelper.background);
        URI setting = URI.create(AppParams.getServer());
        // The seed path is resolved against the working directory.
        StandInServer server = StandInServer.start(setting.getPort(), Store.load(new File("stubs/server/seed.json")));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launcher class is read from the manifest, so the test follows whatever activity
            // the manifest names.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Lets the launcher's loads finish before the screen is printed.
            TestHelper.finish();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + launcher.getSimpleName() + " on " + setting);
            print(root);
            png(root, "target/start.png");

            // the second tab (我的): the seed's first user logs in as a user would, then the tab shows the VIP centre
            activity.findViewById(R.id.fix_nav_tab_vip).performClick();
            // Clicking the tab starts the login screen for a result. Robolectric only records that
            // intent, so the test builds the screen from it next.
            ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
            Activity loginScreen = Robolectric.buildActivity(VipLoginActivity.class, login.intent).setup().get();
            ((TextView) loginScreen.findViewById(R.id.username)).setText(server.store.users.get(0).phone);
            ((TextView) loginScreen.findViewById(R.id.password)).setText(server.store.users.get(0).password);
            // The first finish completes the login request. The second, after receiveResult, lets
            // the tab load with the logged-in user.
            loginScreen.findViewById(R.id.btn_login_in_fragment).performClick();
            TestHelper.finish();
            // Hands the login screen's result code back to the launcher with no data, as the
            // system would on return.
            shadowOf(activity).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), null);
            TestHelper.finish();
            System.out.println("== " + launcher.getSimpleName() + ", its second tab");
            print(root);
            png(root, "target/start-vip.png");
        } finally {
            server.stop();
        }
    }

    static void png(View root, String file) throws Exception {
        // The root must already be laid out, because createBitmap throws for a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== screen written to " + file);
    }

    /**
     * Walks the tree depth first in child order. It skips any view that is not VISIBLE, together
     * with its whole subtree, and skips empty texts.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
