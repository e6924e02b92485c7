/*
 * Stand-in for the zhiyue backend's account endpoints (part of StandInServer): phone check, SMS codes
 * (drawn at random and printed to the log, the stand-in for the phone's inbox), code verify, register,
 * SNS login, bind phone, logout and the registration statistics. Its data is Store.account.
 */
package standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import static standin.Store.map;

public class AccountApi {

    /** the account data of the store (seed key "account") */
    public static class Data {
        /** the app's clips and switches, handed out with every login */
        public Map<String, Object> clips = new HashMap<>();
        /** phone -> the last SMS code sent to it */
        public final Map<String, String> codes = new HashMap<>();
        /** "platform:uid" -> the user that account signs in as */
        public final Map<String, Store.User> sns = new HashMap<>();
    }

    final StandInServer server;
    final SecureRandom random = new SecureRandom();

    AccountApi(StandInServer server) {
        this.server = server;
    }

    Object answer(String path, Map<String, String> p, Store.User user) {
        Store store = server.store;
        Data data = store.account;
        String phone = p.get("phone");
        Store.User owner = phone == null || phone.isEmpty() ? null : store.byPhone(phone);
        switch (path) {
            case "/api/member/checkPhone":
                return owner != null ? map("code", 1, "message", "该手机号已注册") : map("code", 0);
            case "/api/member/sendSms": {
                if ("1".equals(p.get("type")) && owner != null && owner != user) {
                    return map("result", 1, "message", "该手机号已绑定其他账号");
                }
                send(phone, "1".equals(p.get("voiceCode")));
                return map("result", 0);
            }
            case "/api/order/smsCheck": {
                send(phone, false);
                return map("result", 0, "message", "验证码已发送");
            }
            case "/api/member/verify":
                return codeMatches(p) ? map("code", 0) : map("code", 1, "message", "验证码错误");
            case "/api/member/register": {
                if (!codeMatches(p)) {
                    return map("code", 1, "message", "验证码错误");
                }
                if (owner != null) {
                    return map("code", 1, "message", "该手机号已注册");
                }
                data.codes.remove(phone);
                return loggedIn(store.addUser(phone, p.get("password"), p.get("name")));
            }
            case "/api/login/sns": {
                String key = p.get("platform") + ":" + p.get("uid");
                Store.User u = data.sns.get(key);
                if (u == null) {
                    u = store.addUser("", UUID.randomUUID().toString(), p.get("platform") + "用户" + (store.users.size() + 1));
                    data.sns.put(key, u);
                }
                return loggedIn(u);
            }
            case "/api/member/bindPhone":
                if (user == null) {
                    return map("code", 1, "message", "请先登录");
                }
                if (!codeMatches(p)) {
                    return map("code", 1, "message", "验证码错误");
                }
                if (owner != null && owner != user) {
                    return map("code", 1, "message", "该手机号已绑定其他账号");
                }
                data.codes.remove(phone);
                user.phone = phone;
                user.password = p.get("password");
                return map("code", 0, "user", server.user(user));
            case "/api/member/logout":
                synchronized (store) {
                    for (Iterator<Store.User> it = store.tokens.values().iterator(); it.hasNext(); ) {
                        if (it.next() == user) {
                            it.remove();
                        }
                    }
                }
                return map("code", 0);
            case "/api/stat/reg":
                store.view("reg:" + p.get("action") + ":" + p.get("code"));
                return map("code", 0);
        }
        return null;
    }

    void send(String phone, boolean voice) {
        String code = String.format("%06d", random.nextInt(1000000));
        server.store.account.codes.put(phone, code);
        System.out.println("[standin " + (voice ? "voice" : "sms") + "] " + phone + ": 验证码 " + code);
    }

    boolean codeMatches(Map<String, String> p) {
        String sent = server.store.account.codes.get(p.get("phone"));
        return sent != null && sent.equals(p.get("code"));
    }

    Map<String, Object> loggedIn(Store.User u) {
        return map("code", 0, "token", server.store.login(u), "user", server.user(u), "clips", server.store.account.clips);
    }
}
