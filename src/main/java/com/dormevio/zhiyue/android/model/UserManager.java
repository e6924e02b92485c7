/*
 * Wraps the user sign-in and points endpoints. Each method sends one request through the shared
 * HttpHelper, which adds the login token, and parses the reply text with JsonParser into the
 * matching type. Transport failures come out as HttpException and unreadable replies as
 * DataParserException. updateUserScore is the only local step: it copies a VoScore onto the
 * model's current user.
 */
package com.dormevio.zhiyue.android.model;

import com.dormevio.zhiyue.android.api.io.HttpHelper;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;

import org.apache.http.HttpException;

import java.util.List;
import java.util.Map;

/**
 * 用户的签到与积分
 */
public class UserManager {
    final ZhiyueModel model;
    final HttpHelper http;

    /**
     * Package-private, so only classes in the model package can create it, passing in the
     * HttpHelper, and with it the token, that they share.
     */
    UserManager(ZhiyueModel model, HttpHelper http) {
        this.model = model;
        this.http = http;
    }

    public VoUserSign userSign() throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/user/sign"), VoUserSign.class);
    }

    public void updateUserScore(VoScore score) {
        User user = model.getUser();
        // Does nothing when the model has no user or the score is null.
        if (user != null && score != null) {
            user.setScore(score);
        }
    }

    public ActionMessage userSignRemind(String offSwitch) throws HttpException, DataParserException {
        return JsonParser.parse(http.post("/api/user/sign/remind", "offSwitch", offSwitch), ActionMessage.class);
    }

    public Map<String, String> getUserSignLog(String month) throws HttpException, DataParserException {
        // The TypeReference keeps the generic type arguments, which a plain Class argument would
        // lose to erasure.
        return JsonParser.parse(http.get("/api/user/sign/log", "month", month), new TypeReference<Map<String, String>>() {
        });
    }

    public List<UserSignLog> getUserSignLogs(String month) throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/user/sign/logs", "month", month), new TypeReference<List<UserSignLog>>() {
        });
    }

    public VoUserSign userSupplementSign(boolean auto, String needScore, String days)
            throws HttpException, DataParserException {
        // auto is sent as 1 or 0. A null needScore or days is left out of the form, because encode
        // skips pairs with null values.
        return JsonParser.parse(http.post("/api/user/sign/supplement", "auto", auto ? "1" : "0", "needScore", needScore,
                "days", days), VoUserSign.class);
    }

    public VoUserSign userSignInfo() throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/user/sign/info"), VoUserSign.class);
    }

    public VoScore getUserSorce() throws HttpException, DataParserException {
        return JsonParser.parse(http.get("/api/user/score"), VoScore.class);
    }
}
