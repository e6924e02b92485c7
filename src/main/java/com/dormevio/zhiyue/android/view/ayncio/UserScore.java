/*
 * Wraps calls on the shared ZhiyueModel, mostly through its user manager, in one-shot
 * GenericAsyncTask objects so that callers get sign-in, score, share and sign-log results through
 * a callback rather than as return values. Every public method follows the same shape: an
 * anonymous task whose query stores one model call's return value in r.result, then
 * setCallback(callback).execute() on that task. Arguments reach query by being captured as final
 * parameters, so they are fixed when the method is called. No other state is kept besides the
 * model reference, so the methods can be called in any order.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;

import java.util.List;
import java.util.Map;

public class UserScore  {
    /**
     * Model shared by every task this object creates; it is set once in the constructor and is
     * what each query calls into.
     */
    final ZhiyueModel zhiyueModel;

    public UserScore(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Delivers the VoUserSign that the user manager returns for a sign-in; the method itself takes
     * no input besides the callback.
     */
    public void userSign(GenericAsyncTask.Callback<VoUserSign> callback) {
        GenericAsyncTask<VoUserSign> asyncTask = new GenericAsyncTask<VoUserSign>() {

            @Override
            protected void query(GenericAsyncTask<VoUserSign>.Result r) throws Exception {
                r.result = zhiyueModel.getUserManager().userSign();
            }

        };

        asyncTask.setCallback(callback).execute();
    }

    /**
     * Gets the score by loading the whole User and reading its score, so the callback sees VoScore
     * and not the User.
     */
    public void loadUserScore(final boolean isNav, final boolean fixNav, GenericAsyncTask.Callback<VoScore> callback) {
        GenericAsyncTask<VoScore> asyncTask = new GenericAsyncTask<VoScore>() {

            @Override
            protected void query(GenericAsyncTask<VoScore>.Result r) throws Exception {
                // REMOTE_FIRST is the execution type passed to the provider, and isNav and fixNav
                // are forwarded unchanged, so this method and loadUser send the same query.
                final User user = zhiyueModel.queryUser(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, isNav, fixNav);
                // If queryUser returns null, this dereference throws inside query, which is
                // declared to throw Exception.
                r.result = user.getScore();
            }

        };
        asyncTask.setCallback(callback).execute();
    }
    /**
     * Same query as loadUserScore, but the callback receives the User itself.
     */
    public void loadUser(final boolean isNav, final boolean fixNav, GenericAsyncTask.Callback<User> callback) {
        GenericAsyncTask<User> asyncTask = new GenericAsyncTask<User>() {

            @Override
            protected void query(GenericAsyncTask<User>.Result r) throws Exception {
                r.result = zhiyueModel.queryUser(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, isNav, fixNav);
            }

        };
        asyncTask.setCallback(callback).execute();
    }

    /**
     * Passes cmdId and type straight to ZhiyueModel.shareApp and hands the ActionMessage it
     * returns to the callback.
     */
    public void shareApp(final String cmdId, final String type, GenericAsyncTask.Callback<ActionMessage> callback) {
        GenericAsyncTask<ActionMessage> asyncTask = new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {

                r.result = zhiyueModel.shareApp(cmdId, type);
            }

        };

        asyncTask.setCallback(callback).execute();
    }

    /**
     * All six values go to ZhiyueModel.shareArticle in the order they are declared here; score
     * stays a String, while loc stays an int.
     */
    public void shareArticle(final String source, final String articleId,
                             final String score, final String type, final String clip, final int loc,
                             GenericAsyncTask.Callback<ActionMessage> callback) {
        GenericAsyncTask<ActionMessage> asyncTask = new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {

                r.result = zhiyueModel.shareArticle(source, articleId, score, type, clip, loc);
            }

        };

        asyncTask.setCallback(callback).execute();
    }

    /**
     * Same as shareArticle minus the article id, forwarded to ZhiyueModel.shareCoupon.
     */
    public void shareCoupon(final String source, final String score, final String type, final String clip, final int loc, GenericAsyncTask.Callback<ActionMessage> callback) {
        GenericAsyncTask<ActionMessage> asyncTask = new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {

                r.result = zhiyueModel.shareCoupon(source, score, type, clip, loc);
            }

        };

        asyncTask.setCallback(callback).execute();
    }

    /**
     * offSwitch is passed through as a String; this class does not check its value.
     */
    public void userSignRemind(final String offSwitch, GenericAsyncTask.Callback<ActionMessage> callback) {
        GenericAsyncTask<ActionMessage> asyncTask = new GenericAsyncTask<ActionMessage>() {

            @Override
            protected void query(GenericAsyncTask<ActionMessage>.Result r) throws Exception {

                r.result = zhiyueModel.getUserManager().userSignRemind(offSwitch);
            }

        };

        asyncTask.setCallback(callback).execute();
    }

    /**
     * Returns the sign log for one month as a String-to-String map; getUserSignLogs returns the
     * same month's data as a list of UserSignLog.
     */
    public void getUserSignLog(final String month, GenericAsyncTask.Callback<Map<String, String>> callback) {
        GenericAsyncTask<Map<String, String>> asyncTask = new GenericAsyncTask<Map<String, String>>() {

            @Override
            protected void query(GenericAsyncTask<Map<String, String>>.Result r) throws Exception {

                r.result = zhiyueModel.getUserManager().getUserSignLog(month);
            }

        };

        asyncTask.setCallback(callback).execute();
    }

    public void getUserSignLogs(final String month, GenericAsyncTask.Callback<List<UserSignLog>> callback) {
        GenericAsyncTask<List<UserSignLog>> asyncTask = new GenericAsyncTask<List<UserSignLog>>() {

            @Override
            protected void query(GenericAsyncTask<List<UserSignLog>>.Result r) throws Exception {

                r.result = zhiyueModel.getUserManager().getUserSignLogs(month);
            }

        };

        asyncTask.setCallback(callback).execute();
    }

    /**
     * day may be null; auto and needScore are forwarded along with the joined day ids.
     */
    public void userSupplementSign(final boolean auto, final int needScore, final List<String> day, GenericAsyncTask.Callback<VoUserSign> callback) {
        GenericAsyncTask<VoUserSign> asyncTask = new GenericAsyncTask<VoUserSign>() {

            @Override
            protected void query(GenericAsyncTask<VoUserSign>.Result r) throws Exception {
                // The day ids are joined into one String, and each id is followed by ";", e.g.
                // ["3", "15"] gives "3;15;"; a null or empty list gives "".
                String days = "";
                if (day != null) {
                    for (String id : day) {
                        days += id + ";";
                    }
                }
                // needScore + "" turns the int into its decimal text, e.g. 20 becomes "20".
                r.result = zhiyueModel.getUserManager().userSupplementSign(auto, needScore + "", days);
            }

        };

        asyncTask.setCallback(callback).execute();
    }

    public void userSignInfo(GenericAsyncTask.Callback<VoUserSign> callback) {
        GenericAsyncTask<VoUserSign> asyncTask = new GenericAsyncTask<VoUserSign>() {

            @Override
            protected void query(GenericAsyncTask<VoUserSign>.Result r) throws Exception {

                r.result = zhiyueModel.getUserManager().userSignInfo();
            }

        };

        asyncTask.setCallback(callback).execute();
    }

    /**
     * The query calls getUserSignLogs(month), so its request and result type match getUserSignLogs
     * above.
     */
    public void getSorceProduct(final String month, GenericAsyncTask.Callback<List<UserSignLog>> callback) {
        GenericAsyncTask<List<UserSignLog>> asyncTask = new GenericAsyncTask<List<UserSignLog>>() {

            @Override
            protected void query(GenericAsyncTask<List<UserSignLog>>.Result r) throws Exception {

                r.result = zhiyueModel.getUserManager().getUserSignLogs(month);
            }

        };

        asyncTask.setCallback(callback).execute();
    }
    /**
     * Reads the score through the user manager directly rather than by loading the User as
     * loadUserScore does.
     */
    public void getUserSorce(GenericAsyncTask.Callback<VoScore> callback) {
        GenericAsyncTask<VoScore> asyncTask = new GenericAsyncTask<VoScore>() {

            @Override
            protected void query(GenericAsyncTask<VoScore>.Result r) throws Exception {

                r.result = zhiyueModel.getUserManager().getUserSorce();
            }

        };

        asyncTask.setCallback(callback).execute();
    }
}
