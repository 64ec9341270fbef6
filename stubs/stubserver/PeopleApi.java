package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement server (see AppServer): Follows, blocks, a user's posts and dynamics, user and post search with hot keys, invite text, notices to me. */
class PeopleApi {

    static void register(AppServer s) {
        Store st = s.store;
        Map<String, int[]> searches = new LinkedHashMap<>();
        Map<String, Long> searchedAt = new LinkedHashMap<>();
        Map<String, String> lastSearch = new LinkedHashMap<>();
        s.route("UserCenter/MyAttention", c -> {
            Store.User owner = owner(st, c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int id : owner.following) {
                Map<String, Object> m = AccountApi.user(st, st.byId(String.valueOf(id)), c.user());
                m.put("auid", String.valueOf(id));
                rows.add(m);
            }
            return page(rows, c);
        });
        s.route("UserCenter/AttentionMe", c -> {
            Store.User owner = owner(st, c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : st.users) {
                if (u.following.contains(owner.id)) {
                    Map<String, Object> m = AccountApi.user(st, u, c.user());
                    m.put("auid", String.valueOf(owner.id));
                    rows.add(m);
                }
            }
            return page(rows, c);
        });
        s.route("UserCenter/AttentionOthers", c -> {
            Store.User me = c.login();
            Store.User u = other(st, me, c.get("uid"));
            if (me.following.contains(u.id)) throw new AppServer.ApiError(400, "已关注");
            me.following.add(u.id);
            return null;
        });
        s.route("UserCenter/DeleteAttentionOthers", c -> {
            if (!c.login().following.remove(c.getInt("uid", 0))) throw new AppServer.ApiError(400, "未关注该用户");
            return null;
        });
        s.route("UserCenter/UserScreening", c -> {
            Store.User me = c.login();
            me.blocked.add(other(st, me, c.get("uid")).id);
            return null;
        });
        s.route("UserCenter/MyScreening", c -> {
            Store.User me = c.login();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int id : me.blocked) rows.add(AccountApi.user(st, st.byId(String.valueOf(id)), me));
            return rows;
        });
        s.route("UserCenter/DeleteScreening", c -> {
            if (!c.login().blocked.remove(c.getInt("id", 0))) throw new AppServer.ApiError(400, "未屏蔽该用户");
            return null;
        });
        s.route("UserCenter/MyThread", c -> {
            Store.User owner = owner(st, c);
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post p : FeedApi.visible(st, null)) if (p.author == owner) list.add(p);
            return FeedApi.page(list, c.getInt("page", 1), c.user());
        });
        s.route("UserCenter/MyDynamics", c -> {
            Store.User owner = owner(st, c);
            List<Object[]> events = new ArrayList<>();
            for (Store.Post p : st.posts) {
                if (p.deleted) continue;
                if (p.author == owner) events.add(new Object[]{p, p.threadtype == 3 ? 2 : 0, p.dateline});
                if (p.likes.contains(owner.id)) events.add(new Object[]{p, 1, p.dateline});
            }
            for (Store.Comment cm : st.comments) {
                if (cm.author == owner && !cm.post.deleted) events.add(new Object[]{cm.post, cm.parent == null ? 3 : 4, cm.dateline});
            }
            events.sort(Comparator.comparingLong(e -> -(long) e[2]));
            List<Map<String, Object>> out = new ArrayList<>();
            int from = Math.max(c.getInt("page", 1) - 1, 0) * FeedApi.PAGE;
            for (int i = from; i < events.size() && out.size() < FeedApi.PAGE; i++) {
                Map<String, Object> m = Json.feed((Store.Post) events.get(i)[0], c.user());
                m.put("d_type", events.get(i)[1]);
                // the row names whose dynamic it is; uid stays the post's author, whom the row follows
                m.put("username", owner.username);
                m.put("head_pic", owner.head_pic);
                out.add(m);
            }
            return out;
        });
        s.route("Index/SearchUser", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("users", page(users(st, c.get("keyword"), c.user()), c));
            m.put("thread", new ArrayList<>());
            return m;
        });
        s.route("Index/Search", c -> {
            String key = c.require("keyword", "请输入搜索内容");
            Store.User me = c.user();
            String who = me == null ? "" : String.valueOf(me.id);
            if (!key.equals(lastSearch.put(who, key))) searches.computeIfAbsent(key, k -> new int[1])[0]++;
            searchedAt.put(key, System.currentTimeMillis());
            List<Store.Post> found = new ArrayList<>();
            String low = key.toLowerCase();
            for (Store.Post p : FeedApi.visible(st, me)) {
                if ((p.subject + " " + Json.text(p)).toLowerCase().contains(low)) found.add(p);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("thread", FeedApi.page(found, c.getInt("page", 1), me));
            m.put("users", page(users(st, key, me), c));
            return m;
        });
        s.route("Index/SearchHot", c -> {
            List<String> keys = new ArrayList<>(searches.keySet());
            keys.sort(Comparator.comparingInt(k -> -searches.get(k)[0]));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String k : keys.subList(0, Math.min(10, keys.size()))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", new ArrayList<>(searches.keySet()).indexOf(k) + 1);
                m.put("name", k);
                m.put("time", searchedAt.get(k));
                out.add(m);
            }
            return out;
        });
        s.route("System/getMessage", c -> {
            Store.User me = c.user();
            return (me == null ? "" : me.username + "邀请你加入徽网：") + "安徽人都在玩的社交app，已有" + st.users.size() + "人加入，快来下载吧";
        });
        s.route("UserCenter/UserDynamicsTomeNOtReed", c -> {
            Store.User me = c.login();
            int[] n = new int[4];
            for (Store.Notice x : st.notices) if (listed(x, me) && !x.read) n[kind(x)]++;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("comment", n[2]);
            m.put("like", n[1]);
            m.put("at", n[3]);
            return m;
        });
        s.route("UserCenter/UserDynamicsTome", c -> {
            Store.User me = c.login();
            int type = c.getInt("type", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = st.notices.size() - 1; i >= 0; i--) {
                Store.Notice x = st.notices.get(i);
                if (listed(x, me) && kind(x) == type) rows.add(notice(st, x, i + 1));
            }
            return page(rows, c);
        });
        s.route("UserCenter/UpdateUserDynamicsTome", c -> {
            Store.User me = c.login();
            int i = c.getInt("id", 0) - 1;
            if (i < 0 || i >= st.notices.size() || st.notices.get(i).to != me) throw new AppServer.ApiError(404, "消息不存在");
            st.notices.get(i).read = true;
            return null;
        });
    }

    /** The user the list is about: uid when given, else the one logged in. */
    private static Store.User owner(Store st, AppServer.Call c) throws AppServer.ApiError {
        if (c.get("uid").isEmpty()) return c.login();
        Store.User u = st.byId(c.get("uid"));
        if (u == null) throw new AppServer.ApiError(404, "用户不存在");
        return u;
    }

    private static Store.User other(Store st, Store.User me, String uid) throws AppServer.ApiError {
        Store.User u = st.byId(uid);
        if (u == null) throw new AppServer.ApiError(404, "用户不存在");
        if (u == me) throw new AppServer.ApiError(400, "不能对自己操作");
        return u;
    }

    /** Users whose name holds the key, any case. */
    private static List<Map<String, Object>> users(Store st, String key, Store.User viewer) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String low = key.toLowerCase();
        for (Store.User u : st.users) {
            if (!low.isEmpty() && u.username.toLowerCase().contains(low)) rows.add(AccountApi.user(st, u, viewer));
        }
        return rows;
    }

    /** A page of rows: page from 1, limit 10 when not given or 0. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, AppServer.Call c) {
        int limit = c.getInt("limit", 0) > 0 ? c.getInt("limit", 0) : FeedApi.PAGE;
        int from = Math.max(c.getInt("page", 1) - 1, 0) * limit;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + limit, rows.size())));
    }

    /** Whether the notice lists show the notice to me: it is mine and its post still stands. */
    private static boolean listed(Store.Notice x, Store.User me) {
        return x.to == me && x.post != null && !x.post.deleted;
    }

    /** The list a notice belongs to: 1 likes, 2 comments and replies, 3 @-mentions. */
    private static int kind(Store.Notice x) {
        return x.d_type == 1 ? 1 : x.d_type == 5 ? 3 : x.d_type == 3 || x.d_type == 4 ? 2 : 0;
    }

    /** A notice as the notice lists read it (a Feed): who did it, on which post, what they wrote, read or not. */
    private static Map<String, Object> notice(Store st, Store.Notice x, int id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("did", String.valueOf(id));
        m.put("tid", String.valueOf(x.post.tid));
        m.put("uuid", String.valueOf(x.from.id));
        m.put("username", x.from.username);
        m.put("head_pic", x.from.head_pic);
        m.put("type", x.from.type);
        m.put("d_type", x.d_type);
        m.put("data_type", x.data_type);
        m.put("subject", x.post.subject.isEmpty() ? Json.text(x.post) : x.post.subject);
        m.put("data", x.comment == null ? "" : x.comment.message);
        m.put("status", x.read ? 1 : 0);
        m.put("dateline", x.dateline);
        return m;
    }
}
