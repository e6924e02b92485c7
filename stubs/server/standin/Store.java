/*
 * Stand-in for the zhiyue backend's data: the in-memory store of the stand-in server (StandInServer).
 * A seed file (JSON, stubs/server/seed.json) fills it for the start command; tests fill their own.
 */
package standin;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Store {
    static final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static class User {
        public String id;
        public String phone;
        public String password;
        public String name;
        public int score;
        public String signRemindOff = "0";
        /** day (yyyy-MM-dd) -> points got that day */
        public final Map<String, Integer> signs = new TreeMap<>();
        public String avatar;
        public String desc;
        public int level;
    }

    /** points for a daily sign-in and for a share */
    public int signPoints = 5;
    public int sharePoints = 2;
    public final List<User> users = new ArrayList<>();
    /** "article:<id>", "clip:<id>" or "entrance:<actionId>" -> views */
    public final Map<String, Integer> counts = new HashMap<>();
    /** every share: kind ("app", "article", "coupon") and its parameters, with the sharer's id */
    public final List<Map<String, String>> shares = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    public AccountApi.Data account = new AccountApi.Data();
    public final SecondHandApi secondHand = new SecondHandApi();
    public final PeopleApi people = new PeopleApi();
    public final LikesApi likes = new LikesApi();
    public ServicesStore services = new ServicesStore();

    public static Store load(File seed) throws IOException {
        Store store = mapper.readValue(seed, Store.class);
        for (int i = 0; i < store.users.size(); i++) {
            store.users.get(i).id = String.valueOf(i + 1);
        }
        return store;
    }

    public synchronized User addUser(String phone, String password, String name) {
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.phone = phone;
        user.password = password;
        user.name = name;
        users.add(user);
        return user;
    }

    synchronized User byPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    synchronized String login(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    synchronized User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized int count(String key) {
        Integer n = counts.get(key);
        return n == null ? 0 : n;
    }

    synchronized void view(String key) {
        counts.put(key, count(key) + 1);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
