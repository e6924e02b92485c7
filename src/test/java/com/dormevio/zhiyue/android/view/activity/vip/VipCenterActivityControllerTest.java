/*
 * Tests the member centre screen against the store-backed server. It covers the user's name, level
 * and score, the once-a-day sign-in and its reward dialog, where each entry leads, and when a
 * resume reloads the user. It also covers a session ended elsewhere and an anonymous user, both on
 * the standalone screen and as the launcher's second tab. Every test except the launcher one opens
 * the screen through openAs, which adds the user, logs in through the model and keeps the user and
 * token in fields for the later asserts.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import static com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.HttpHelper;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.coupon.MyCouponActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.main.ReloadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.setting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityControllerTest {
    @Rule
    public TestHelper app = new TestHelper();

    /**
     * The application and model the tests log in and out through. The screens' asserts depend on
     * these calls taking effect.
     */
    final ZhiyueApplication application = ZhiyueApplication.getApplication();
    final ZhiyueModel model = application.getZhiyueModel();

    /**
     * Both fields are set by openAs. user is the store's record of the logged-in user, which the
     * server changes and the tests edit directly. token is the session token, which the
     * other-device logout reuses.
     */
    Store.User user;
    String token;

    /**
     * Adds the user with the given level and score and logs in with the fixed phone and password.
     * It then sets up the screen and calls TestHelper.finish(). The controller is returned so
     * tests can drive pause and resume.
     */
    ActivityController<VipCenterActivity> openAs(int level, int score) throws Exception {
        user = app.store.addUser(TestHelper.PHONE, TestHelper.PASSWORD, "街坊小王");
        user.level = level;
        user.score = score;
        token = model.login(TestHelper.PHONE, TestHelper.PASSWORD).getToken();
        ActivityController<VipCenterActivity> center = Robolectric.buildActivity(VipCenterActivity.class).setup();
        TestHelper.finish();
        return center;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads a newer start. If
     * nothing was started, it returns null and this line throws NullPointerException.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheUserAndSignsInOnceADay() throws Exception {
        Activity activity = openAs(3, 20).get();
        assertEquals("街坊小王", text(activity, R.id.tv_vip_name));
        assertEquals("街坊小王", text(activity, R.id.header_title));
        assertEquals("Lv3", text(activity, R.id.user_level));
        assertEquals("积分: 20", text(activity, R.id.btn_user_score));
        assertEquals("签到", text(activity, R.id.tv_vip_sign));

        // First sign-in of the day: the server score goes 20 + 5 = 25, and the reward appears in a
        // dialog.
        activity.findViewById(R.id.tv_vip_sign).performClick();
        TestHelper.finish();
        assertEquals("已签到", text(activity, R.id.tv_vip_sign));
        assertEquals(25, user.score);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("签到成功，积分+5", ((android.widget.TextView) dialog.findViewById(R.id.tv_score_get_points)).getText());
        // Closing the dialog refreshes the score label and starts the sign-in screen with
        // justSigned set to true.
        dialog.findViewById(R.id.btn_score_get).performClick();
        assertEquals("积分: 25", text(activity, R.id.btn_user_score));
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertTrue(signIn.getBooleanExtra("justSigned", false));

        // A second click on the same day opens the sign-in screen without signing in again, so the
        // score stays at 25.
        activity.findViewById(R.id.tv_vip_sign).performClick();
        TestHelper.finish();
        assertEquals(VipSignInActivity.class.getName(), started(activity));
        assertEquals(25, user.score);
    }

    @Test
    public void itsEntriesOpenTheirScreens() throws Exception {
        Activity activity = openAs(1, 0).get();
        // entries and screens are parallel arrays: clicking the view at index i must start the
        // class at index i.
        int[] entries = {R.id.tv_vip_my_coupon, R.id.tv_vip_myPosts, R.id.tv_vip_mycollection, R.id.header_setting,
                R.id.user_avatar};
        Class<?>[] screens = {MyCouponActivity.class, ReloadableMainActivity.class, MyCollectionActivity.class,
                SettingActivity.class, VipInfoActivityV2.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(activity));
        }
    }

    @Test
    public void reloadsFromTheServerWhenTheLastLoadIsTenMinutesOld() throws Exception {
        ActivityController<VipCenterActivity> center = openAs(1, 0);
        assertEquals(android.view.View.GONE, center.get().findViewById(R.id.user_desc).getVisibility());
        user.name = "老王";
        user.desc = "爱生活";
        // A resume soon after the first load does not refetch, so the name edited in the store is
        // not shown yet.
        center.pause().resume();
        TestHelper.finish();
        assertEquals("街坊小王", text(center.get(), R.id.tv_vip_name));

        // Backdating the last load by 600 seconds makes the next resume reload. The reload shows
        // the new name and reveals user_desc, which was hidden before the store held a
        // description.
        application.getUserSettings().setLastVipCenterLoadUserTime(user.id, System.currentTimeMillis() - 600 * 1000);
        center.pause().resume();
        TestHelper.finish();
        assertEquals("老王", text(center.get(), R.id.tv_vip_name));
        assertEquals(android.view.View.VISIBLE, center.get().findViewById(R.id.user_desc).getVisibility());
        assertEquals("爱生活", text(center.get(), R.id.user_desc));
    }

    @Test
    public void aSessionEndedOnTheServerLogsTheUserOutAndAnAnonymousUserIsSentToLogIn() throws Exception {
        ActivityController<VipCenterActivity> center = openAs(1, 0);
        // A second HttpHelper with the same token ends the session on the server, as a logout from
        // another device would.
        HttpHelper otherDevice = new HttpHelper();
        otherDevice.setToken(token);
        otherDevice.post("/api/member/logout");
        // A last load time of 0 forces the resume to ask the server, which now rejects the token.
        application.getUserSettings().setLastVipCenterLoadUserTime(user.id, 0);
        center.pause().resume();
        TestHelper.finish();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("您的登录已失效，请重新登录", ((android.widget.TextView) alert.findViewById(R.id.title)).getText());
        // Cancelling the alert still sends the user to the login screen, finishes the centre and
        // leaves the model anonymous.
        alert.findViewById(R.id.cancel).performClick();
        assertEquals(VipLoginActivity.class.getName(), started(center.get()));
        assertTrue(center.get().isFinishing());
        assertTrue(model.isUserAnonymous());

        // it waits for the login: shows the centre after one, leaves without one
        Activity again = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        Intent login = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(VipLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(again.isFinishing());
        // The model is logged in before the result is delivered, so RESULT_CODE_LOGIN makes the
        // waiting centre show the user and stay open.
        model.login(TestHelper.PHONE, TestHelper.PASSWORD);
        shadowOf(again).receiveResult(login, UserLoginFragment.RESULT_CODE_LOGIN, null);
        assertEquals("街坊小王", text(again, R.id.tv_vip_name));
        assertFalse(again.isFinishing());

        // With no login and RESULT_CODE_UNLOGIN returned, the centre finishes itself.
        model.logout();
        Activity left = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        shadowOf(left).receiveResult(shadowOf(left).getNextStartedActivityForResult().intent,
                UserLoginFragment.RESULT_CODE_UNLOGIN, null);
        assertTrue(left.isFinishing());
    }

    @Test
    public void theLaunchersSecondTabSendsAnAnonymousUserToLogInThenShowsTheCentre() throws Exception {
        ActivityController<FixNavActivity> nav = Robolectric.buildActivity(FixNavActivity.class).setup();
        Activity launcher = nav.get();
        // Tapping the member tab while anonymous starts the login screen for a result instead of
        // showing the centre.
        launcher.findViewById(R.id.fix_nav_tab_vip).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(VipLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // Logging in before returning RESULT_CODE_LOGIN lets the tab show the new user with score
        // 0, and a second tap keeps the centre.
        app.login();
        shadowOf(launcher).receiveResult(login.intent, UserLoginFragment.RESULT_CODE_LOGIN, null);
        TestHelper.finish();
        assertEquals("街坊小王", text(launcher, R.id.tv_vip_name));
        assertEquals("积分: 0", text(launcher, R.id.btn_user_score));
        launcher.findViewById(R.id.fix_nav_tab_vip).performClick();
        assertEquals("街坊小王", text(launcher, R.id.tv_vip_name));

        // logged out, the tab sends the user to log in; coming back without a login shows the services tab
        model.logout();
        // After the logout, pausing and resuming the launcher makes it send the user to log in
        // again.
        nav.pause().resume();
        login = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(VipLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Coming back without a login selects the first tab, and that tab's header search button
        // is shown.
        shadowOf(launcher).receiveResult(login.intent, UserLoginFragment.RESULT_CODE_UNLOGIN, null);
        android.view.ViewGroup tabs = (android.view.ViewGroup) launcher.findViewById(R.id.fix_nav_tabs);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertTrue(launcher.findViewById(R.id.btn_header_search).isShown());
    }
}
