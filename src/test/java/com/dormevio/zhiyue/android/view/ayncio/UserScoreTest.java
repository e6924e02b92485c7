/*
 * Calls UserScore directly against the store-backed server and reads each answer from a Got after
 * TestHelper.finish(). It covers the once-a-day sign-in bonus and reloading the user into the
 * model. It also covers share rewards, a sign-in refused while anonymous or while the server is
 * down, and loadUser falling back to the model's cached user when offline.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.TestHelper;
import com.dormevio.zhiyue.android.TestHelper.Got;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;

import org.apache.http.HttpException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class UserScoreTest {
    @Rule
    public TestHelper app = new TestHelper();

    final ZhiyueModel model = ZhiyueApplication.getApplication().getZhiyueModel();
    /**
     * Built from the application's model, so its calls use whatever login the model holds at that
     * moment.
     */
    final UserScore userScore = new UserScore(model);

    @Test
    public void signsInOnceADayAndLoadsTheScoreTheServerHolds() throws Exception {
        Store.User user = app.login();
        user.score = 20;

        // The logged-in user starts at 20 points and the sign-in adds 5, so the reply reports 25
        // and marks today as signed.
        Got<VoUserSign> sign = new Got<VoUserSign>();
        userScore.userSign(sign);
        TestHelper.finish();
        assertEquals(0, sign.result.getCode());
        assertEquals(5, sign.result.getSignScore());
        assertEquals(25, sign.result.getUserScore().getScore());
        assertTrue(sign.result.getUserScore().IsSignedToday());

        Got<VoUserSign> again = new Got<VoUserSign>();
        userScore.userSign(again);
        TestHelper.finish();
        // A second sign-in on the same day is refused with a nonzero code and leaves the stored
        // score at 25.
        assertTrue(again.result.getCode() != 0);
        assertEquals("今天已经签到过了", again.result.getMessage());
        assertEquals(25, user.score);

        Got<User> loaded = new Got<User>();
        // The loaded user is the very instance the model now holds, so loadUser stores its result
        // in the model.
        userScore.loadUser(false, false, loaded);
        TestHelper.finish();
        assertEquals(user.id, loaded.result.getId());
        assertEquals(25, loaded.result.getScore().getScore());
        assertSame(loaded.result, model.getUser());
    }

    @Test
    public void sharesAddThePointsTheServerGrants() throws Exception {
        Store.User user = app.login();
        // Each of the three shares grants 3 points: 0 + 3 × 3 = 9. The store logs one entry per
        // share in call order, so index 1 is the article share. All three calls reuse one Got, so
        // its result is whichever answer came last.
        app.store.sharePoints = 3;
        Got<ActionMessage> shared = new Got<ActionMessage>();
        userScore.shareApp("cmd", "1", shared);
        userScore.shareArticle("c", "a1", "1", "1", "clip", 2, shared);
        userScore.shareCoupon("c", "1", "1", "clip", 2, shared);
        TestHelper.finish();
        assertEquals(0, shared.result.getCode());
        assertEquals(9, user.score);
        assertEquals(3, app.store.shares.size());
        assertEquals("a1", app.store.shares.get(1).get("articleId"));
        assertEquals(user.id, app.store.shares.get(2).get("userId"));
    }

    @Test
    public void signingInNeedsALoginAndAServer() throws Exception {
        // The wrong password gives code 1 and leaves the model without a user, so the sign-in
        // below is answered with the login prompt.
        assertEquals(1, model.login(TestHelper.PHONE, "wrong").getCode());
        assertNull(model.getUser());
        Got<VoUserSign> anonymous = new Got<VoUserSign>();
        userScore.userSign(anonymous);
        TestHelper.finish();
        assertEquals("请先登录", anonymous.result.getMessage());

        // With the server stopped, the Got receives an HttpException as its error and no result.
        app.server.stop();
        Got<VoUserSign> offline = new Got<VoUserSign>();
        userScore.userSign(offline);
        TestHelper.finish();
        assertTrue(offline.e instanceof HttpException);
        assertNull(offline.result);
    }

    @Test
    public void loadUserFallsBackToTheCachedUserWhenTheServerIsDown() throws Exception {
        app.login();
        User cached = model.getUser();
        // Offline, loadUser answers with the same cached user and no error.
        app.server.stop();
        Got<User> loaded = new Got<User>();
        userScore.loadUser(false, false, loaded);
        TestHelper.finish();
        assertNull(loaded.e);
        assertSame(cached, loaded.result);

        // Updating the score with null leaves the cached user with a non-null score.
        model.getUserManager().updateUserScore(null);
        assertNotNull(cached.getScore());
    }
}
