/*
 * Stand-in for the zhiyue backend's people-and-posts endpoints (part of StandInServer): articles and
 * grab articles. The data lives here: articles by id, as the app reads them (JSON field = meta field).
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.Store.map;

public class PeopleApi {
    /** article id -> the article's fields (id, itemId, title, clipId, content (HTML), href, share, ...) */
    public final Map<String, Map<String, Object>> articles = new LinkedHashMap<>();

    Object answer(String path, Map<String, String> p, Store.User user) {
        switch (path) {
            case "/api/article":
                return articles.get(p.get("id"));
            case "/api/article/grab": {
                Map<String, Object> article = articles.get(p.get("id"));
                return article == null ? map("code", 1, "message", "抢楼不存在") : map("code", 0, "data", article);
            }
        }
        return null;
    }
}
