/*
 * Exercises the CuttDialog factory methods on a live activity: each factory shows its dialog, and
 * the test fetches it as the latest Robolectric dialog to read texts or tap buttons. Callbacks
 * built by record append a name to the shared clicks list, so one check at the end shows which
 * buttons fired and in what order. The share tests also check what the test store records and
 * which Intent is handed on to another app.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.Share.ShareTargetList;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class CuttDialogTest {
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity to host
     * its dialogs.
     */
    final Activity activity = Robolectric.buildActivity(FixNavActivity.class).setup().get();
    final List<String> clicks = new ArrayList<String>();

    /**
     * Returns a callback that only logs its name, so the order of button taps can be read back
     * from clicks.
     */
    CuttDialog.ConfirmCallback record(final String name) {
        return new CuttDialog.ConfirmCallback() {
            @Override
            public void onClick(View view) {
                clicks.add(name);
            }
        };
    }

    /**
     * A dialog shown later replaces the earlier one here, so each test reads it right after the
     * factory call.
     */
    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sends an ACTION_OUTSIDE touch at (-10, -10) and reports whether the dialog is still showing
     * afterwards.
     */
    static boolean showsAfterATapOutside(Dialog dialog) {
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        return dialog.isShowing();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogsShowTheirTextsAndRunTheCallbacksOfEachButton() {
        // The confirm dialog fills its title, message and confirm label from the arguments.
        // Tapping confirm both runs its callback and dismisses the dialog.
        CuttDialog.createConfirmDialog(activity, activity.getLayoutInflater(), "是否取消收藏", "街坊超市", "确定", "取消",
                true, record("confirm"), record("cancel"));
        Dialog confirm = latest();
        assertEquals("是否取消收藏", text(confirm, R.id.title));
        assertEquals("街坊超市", text(confirm, R.id.text));
        assertEquals("确定", text(confirm, R.id.text_delete));
        confirm.findViewById(R.id.delete).performClick();
        assertFalse(confirm.isShowing());

        CuttDialog.createUpdateDialog(activity, activity.getLayoutInflater(), "新版本", "修复问题", "更新", "以后", false,
                record("update"), record("later"));
        // The update dialog caps its message at eight lines, and its cancel tap logs "later".
        assertEquals(8, ((TextView) latest().findViewById(R.id.text)).getMaxLines());
        latest().findViewById(R.id.cancel).performClick();
        // with cancelOutside a tap outside closes the confirm and the update dialog
        CuttDialog.createConfirmDialog(activity, activity.getLayoutInflater(), "是否取消收藏", "街坊超市", "确定", "取消",
                true, record("confirm"), null);
        // The outside taps log nothing, as the final clicks list shows.
        assertFalse(showsAfterATapOutside(latest()));
        CuttDialog.createUpdateDialog(activity, activity.getLayoutInflater(), "新版本", "修复问题", "更新", "以后", true,
                record("update"), null);
        assertFalse(showsAfterATapOutside(latest()));

        // With an empty message, the alert dialog has no text view at all and hides its second
        // button, leaving one button that carries the single label.
        CuttDialog.createAlertDialog(activity, activity.getLayoutInflater(), "提示", "", "知道了", false, true,
                record("alert"));
        Dialog alert = latest();
        assertNull(alert.findViewById(R.id.text));
        assertEquals(View.GONE, alert.findViewById(R.id.delete).getVisibility());
        assertEquals("知道了", text(alert, R.id.text_cancel));
        alert.findViewById(R.id.cancel).performClick();

        // The delete dialog takes no label argument. Its button reads 删除 in the colour rgb(0xe7,
        // 0x4c, 0x3c), which is (231, 76, 60).
        CuttDialog.createDeleteDialog(activity, activity.getLayoutInflater(), "删除草稿", "", record("delete"));
        TextView delete = (TextView) latest().findViewById(R.id.text_delete);
        assertEquals("删除", delete.getText().toString());
        assertEquals(Color.rgb(0xe7, 0x4c, 0x3c), delete.getCurrentTextColor());
        latest().findViewById(R.id.delete).performClick();

        // Confirm, later, alert and delete each fired once, in the order they were tapped. The
        // first dialog's cancel callback and both update callbacks never ran.
        assertEquals("[confirm, later, alert, delete]", clicks.toString());

        // The loading dialog is taken from the return value, and its text comes from a string
        // resource id.
        Dialog loading = CuttDialog.createLoadingDialog(activity, activity.getLayoutInflater(), R.string.qr_success);
        assertEquals("扫码成功", text(loading, R.id.text_loading));
    }

    @Test
    public void telephoneDialogHandsOnTheNumberPicked() {
        // The telephone dialog is returned unshown, so the test shows it itself. Tapping the
        // mobile entry dismisses the dialog and calls only mobile.
        Dialog dialog = CuttDialog.createTelephoneDialog(activity, "13900000000", "0571-88888888",
                new CuttDialog.TelephoneCallback() {
                    @Override
                    public void mobile() {
                        clicks.add("mobile");
                    }

                    @Override
                    public void telephone() {
                        clicks.add("telephone");
                    }
                });
        dialog.show();
        assertEquals("0571-88888888", text(dialog, R.id.tv_dcst_telephone));
        dialog.findViewById(R.id.tv_dcst_mobile_phone).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[mobile]", clicks.toString());
    }

    @Test
    public void shareToAnSnsIsRecordedByTheServerWhichGrantsPoints() throws Exception {
        // Logs a user in so the share can be credited to them and their score read back.
        Store.User user = app.login();
        ArticleShareInfo info = new ArticleShareInfo("clip9", "团购", "a1", "", "快来看", 1, "http://s.example/a1",
                null, null, "知悦");
        // Builds the share grid from the article share target list and hands the dialog the share
        // info carrying clip id clip9 and article id a1.
        CuttDialog.createShareToSNSDialog(ZhiyueApplication.getApplication(), activity, activity.getLayoutInflater(),
                "分享到", 204, 20, 26, 20, 26, 0, new ShareTargetList(activity).getArticleSahreList(), 5, 0, 0, 45, 3,
                20, 3, info, 0);
        Dialog dialog = latest();
        GridView grid = (GridView) dialog.findViewById(R.id.share_grid);
        // Four targets are offered, and clicking the first one shares to it.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("新浪微博", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
        grid.performItemClick(null, 0, 0);
        // The checks follow TestHelper.finish, so they see what the share left in the store.
        TestHelper.finish();

        assertFalse(dialog.isShowing());
        // One share is recorded with the article id, target type sina and the clip id. The 2
        // granted points show up both in the user's score and in the toast.
        assertEquals(1, app.store.shares.size());
        assertEquals("a1", app.store.shares.get(0).get("articleId"));
        assertEquals("sina", app.store.shares.get(0).get("type"));
        assertEquals("clip9", app.store.shares.get(0).get("clip"));
        assertEquals(2, user.score);
        assertEquals("分享成功，积分+2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDialogSendsToWechatOrToFriends() {
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        CuttDialog.createShareDialog(ZhiyueApplication.getApplication(), activity, activity.getLayoutInflater(),
                "分享", "好物", "九折", "街坊超市", "A100", "http://s.example/g", image);
        // While the package that receives wx shares is not installed, the wx tap only shows a
        // notice toast.
        latest().findViewById(R.id.lay_share_wx).performClick();
        assertEquals(activity.getString(R.string.text_notice_share_wx), ShadowToast.getTextOfLatestToast());

        // Once a package named com.tencent.mm is installed in the shadow package manager, the
        // wxzone tap sends an Intent to that package with scene 1. Its subject is the title
        // followed by the shop name, and its text ends in the link.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        CuttDialog.createShareDialog(ZhiyueApplication.getApplication(), activity, activity.getLayoutInflater(),
                "分享", "好物", "九折", "街坊超市", "A100", "http://s.example/g",
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        latest().findViewById(R.id.lay_share_wxzone).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(1, sent.getIntExtra("scene", -1));
        assertEquals("好物街坊超市", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://s.example/g"));

        // With an empty discount and no image, the friend tap first shows a plain AlertDialog. Its
        // message starts with the shop name, the code and the link, separated by spaces.
        CuttDialog.createShareDialog(ZhiyueApplication.getApplication(), activity, activity.getLayoutInflater(),
                "分享", "好物", "", "街坊超市", "A100", "http://s.example/g", null);
        latest().findViewById(R.id.lay_share_friend).performClick();
        AlertDialog friend = (AlertDialog) latest();
        String message = ((TextView) friend.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("街坊超市 A100 http://s.example/g"));
        // Confirming hands that same message to a chooser, wrapped as the chooser's EXTRA_INTENT.
        friend.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHelper.finish();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(message, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Across the three share dialogs, the store counts exactly one event under each of the
        // entrance keys 21, 22 and 23.
        assertEquals(1, app.store.count("entrance:21"));
        assertEquals(1, app.store.count("entrance:22"));
        assertEquals(1, app.store.count("entrance:23"));
    }
}
