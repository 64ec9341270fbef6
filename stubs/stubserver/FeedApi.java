package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement server (see AppServer): Feed lists (home, follow, hot, recommended, the headlines: titled posts by heat) and a post's detail. */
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
            if (c.get("recommend").isEmpty() && c.get("attention").isEmpty()) {
                return DetailApi.page(withAds(st, list, me), c.getInt("page", 1), PAGE);
            }
            return page(list, c.getInt("page", 1), me);
        });
        s.route("PostCenter/recomList", c -> {
            Store.User me = c.user();
            return DetailApi.page(withAds(st, visible(st, me), me), c.getInt("page", 1), PAGE);
        });
        s.route("AppIndex/Index", c -> {
            Store.User me = c.user();
            List<Store.Post> list = visible(st, me);
            list.removeIf(p -> hot(p) == 0 || p.subject.isEmpty());
            list.sort(Comparator.comparingInt(FeedApi::hot).reversed());
            return page(list.subList(0, Math.min(3, list.size())), 1, me);
        });
        s.route("PostCenter/detList", c -> {
            Store.User me = c.user();
            Store.Post of = DetailApi.post(st, c.get("tid"));
            List<Store.Post> list = visible(st, me);
            list.remove(of);
            list.sort(Comparator.comparing((Store.Post p) -> p.author != of.author).thenComparing(FeedApi::hot, Comparator.reverseOrder()));
            return page(list.subList(0, Math.min(5, list.size())), 1, me);
        });
        s.route("PostCenter/ThreadDetail", c -> {
            Store.Post p = st.post(c.get("id"));
            if (p == null) throw new AppServer.ApiError(404, "该主题不存在或已被删除");
            p.views++;
            return Json.detail(p, c.user());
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

    static List<Map<String, Object>> page(List<Store.Post> list, int page, Store.User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = Math.max(page - 1, 0) * PAGE; i < list.size() && out.size() < PAGE; i++) {
            out.add(Json.feed(list.get(i), me));
        }
        return out;
    }

    /** Feed rows with the viewer's feed ads (threadtype 5 rows) after the third post. */
    static List<Map<String, Object>> withAds(Store st, List<Store.Post> list, Store.User me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Post p : list) rows.add(Json.feed(p, me));
        int at = Math.min(3, rows.size());
        for (Store.Ad ad : st.ads) {
            if (!"feed".equals(ad.showposition) || me != null && ad.hiddenBy.contains(me.id)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(ad.id));
            m.put("threadtype", 5);
            m.put("subject", ad.title);
            m.put("list_pic", ad.pic_url);
            m.put("chaining", ad.chaining);
            m.put("headline_pic", new ArrayList<>());
            rows.add(at++, m);
        }
        return rows;
    }

    static int hot(Store.Post p) {
        return p.likes.size() + Json.count(p.comments) + p.forwards;
    }
}
