/*
 * Stand-in for the zhiyue backend (the maker's API server can't be had): a small HTTP server on the
 * JDK's com.sun.net.httpserver that does the backend's work on an in-memory Store. Requests are
 * form-encoded, answers are JSON, the user is known by the "token" header that login hands out.
 * Start: StandInServer.start(port, store); the start command (Start) loads the seed file and listens on
 * the port of the app's server setting, the tests on a free port.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.Store.map;

public class StandInServer {
    public final Store store;
    final HttpServer http;
    final AccountApi accountApi = new AccountApi(this);
    final ServicesApi servicesApi = new ServicesApi(this);

    StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    public static StandInServer start(int port, Store store) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StandInServer server = new StandInServer(http, store);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        Store.User user = store.byToken(exchange.getRequestHeaders().getFirst("token"));
        Object answer;
        synchronized (store) {
            answer = answer(exchange.getRequestURI().getPath(), p, user);
        }
        byte[] body = answer == null ? new byte[0] : Store.mapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    Object answer(String path, Map<String, String> p, Store.User user) {
        String today = LocalDate.now().toString();
        switch (path) {
            case "/api/login": {
                Store.User u = store.byPhone(p.get("phone"));
                if (u == null || !u.password.equals(p.get("password"))) {
                    return map("code", 1, "message", "手机号或密码错误");
                }
                return accountApi.loggedIn(u);
            }
            case "/api/user":
                return user == null ? map("anonymous", true) : user(user);
            case "/api/stat/article":
                store.view("article:" + p.get("articleId"));
                return map("code", 0);
            case "/api/stat/clip":
                for (String id : p.get("id").split(",")) {
                    store.view("clip:" + id);
                }
                return map("code", 0);
            case "/api/stat/goods":
                store.view("entrance:" + p.get("actionId"));
                return map("code", 0);
            case "/api/share/app":
            case "/api/share/article":
            case "/api/share/coupon": {
                Map<String, String> share = new HashMap<>(p);
                share.put("kind", path.substring("/api/share/".length()));
                share.put("userId", user == null ? null : user.id);
                store.shares.add(share);
                if (user == null) {
                    return map("code", 0, "message", "分享成功");
                }
                user.score += store.sharePoints;
                return map("code", 0, "message", "分享成功，积分+" + store.sharePoints);
            }
        }
        Object account = accountApi.answer(path, p, user);
        if (account != null) return account;
        Object second = store.secondHand.answer(path, p, user);
        if (second != null) return second;
        Object people = store.people.answer(store, path, p, user);
        if (people != null) return people;
        Object services = servicesApi.answer(path, p, user);
        if (services != null) return services;
        Object likes = store.likes.answer(this, path, p, user);
        if (likes != null) {
            return likes;
        }
        if (!path.startsWith("/api/user/")) {
            return null;
        }
        if (user == null) {
            return map("code", 1, "message", "请先登录");
        }
        switch (path) {
            case "/api/user/score":
                return score(user);
            case "/api/user/sign":
                if (user.signs.containsKey(today)) {
                    return map("code", 1, "message", "今天已经签到过了");
                }
                user.signs.put(today, store.signPoints);
                user.score += store.signPoints;
                return map("code", 0, "message", "签到成功", "signScore", store.signPoints, "userScore", score(user));
            case "/api/user/sign/info":
                return map("code", 0, "signScore", user.signs.containsKey(today) ? 0 : store.signPoints,
                        "userScore", score(user));
            case "/api/user/sign/remind":
                user.signRemindOff = p.get("offSwitch");
                return map("code", 0);
            case "/api/user/sign/log": {
                Map<String, String> log = new HashMap<>();
                for (Map.Entry<String, Integer> e : user.signs.entrySet()) {
                    if (e.getKey().startsWith(p.get("month"))) {
                        log.put(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                return log;
            }
            case "/api/user/sign/logs": {
                List<Object> logs = new ArrayList<>();
                for (Map.Entry<String, Integer> e : user.signs.entrySet()) {
                    if (e.getKey().startsWith(p.get("month"))) {
                        logs.add(map("day", e.getKey(), "score", e.getValue()));
                    }
                }
                return logs;
            }
            case "/api/user/sign/supplement": {
                int cost = Integer.parseInt(p.get("needScore"));
                if (user.score < cost) {
                    return map("code", 1, "message", "积分不足");
                }
                user.score -= cost;
                for (String day : p.get("days").split(";")) {
                    if (!day.isEmpty() && day.compareTo(today) < 0 && !user.signs.containsKey(day)) {
                        user.signs.put(day, 0);
                    }
                }
                return map("code", 0, "signScore", 0, "userScore", score(user));
            }
        }
        return null;
    }

    Map<String, Object> user(Store.User u) {
        return map("id", u.id, "name", u.name, "anonymous", false, "score", score(u),
                "phone", u.phone, "avatar", u.avatar, "desc", u.desc, "level", u.level);
    }

    Map<String, Object> score(Store.User u) {
        return map("score", u.score, "signedToday", u.signs.containsKey(LocalDate.now().toString()));
    }

    static Map<String, String> params(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String form = body.toString("UTF-8") + (query == null ? "" : "&" + query);
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
