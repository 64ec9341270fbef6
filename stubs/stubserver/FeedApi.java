package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Feed lists (home, follow, hot, recommended) and a post's detail. */
class FeedApi {

    static final int PAGE = 10;

    static void register(AppServer s) {
        Store st = s.store;
        s.route("PostCenter/ThreadList", c -> {
            Store.User me = c.user();
            List<Store.Post> list = visible(st, me);
            if ("1".equals(c.get("attention"))) {
                if (me == null) throw new AppServer.ApiError(420, "请先登录");
                list.removeIf(p -> p.author != me && !me.following.contains(p.author.id));
            }
            if (!c.get("recommend").isEmpty()) list.removeIf(p -> hot(p) == 0);
            if ("hot".equals(c.get("order")) || !c.get("recommend").isEmpty()) {
                list.sort(Comparator.comparingInt(FeedApi::hot).reversed());
            }
            return page(st, list, c.getInt("page", 1), me);
        });
        s.route("PostCenter/recomList", c -> {
            Store.User me = c.user();
            return page(st, visible(st, me), c.getInt("page", 1), me);
        });
        s.route("PostCenter/ThreadDetail", c -> {
            Store.Post p = st.post(c.get("id"));
            if (p == null) throw new AppServer.ApiError(404, "该主题不存在或已被删除");
            p.views++;
            return Json.detail(st, p, c.user());
        });
    }

    /** Posts the viewer may see, newest first: not deleted, not hidden by them, not by a user they blocked. */
    static List<Store.Post> visible(Store st, Store.User me) {
        List<Store.Post> list = new ArrayList<>();
        for (int i = st.posts.size() - 1; i >= 0; i--) {
            Store.Post p = st.posts.get(i);
            if (p.deleted || me != null && (p.hiddenBy.contains(me.id) || me.blocked.contains(p.author.id))) continue;
            list.add(p);
        }
        return list;
    }

    static List<Map<String, Object>> page(Store st, List<Store.Post> list, int page, Store.User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = Math.max(page - 1, 0) * PAGE; i < list.size() && out.size() < PAGE; i++) {
            out.add(Json.feed(st, list.get(i), me));
        }
        return out;
    }

    static int hot(Store.Post p) {
        return p.likes.size() + Json.count(p.comments) + p.forwards;
    }
}
