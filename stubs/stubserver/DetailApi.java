package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Replacement server (see AppServer): A post's comments, replies, likes, reposts, collects, hiding, reports and deletes; they leave notices. Also the ad a slot shows, which a user may hide. */
class DetailApi {

    private static final Pattern MENTION = Pattern.compile("<user[^>]*name=\"([^\"]*)\"");

    static void register(AppServer s) {
        Store st = s.store;
        s.route("PostCenter/ThreadLike", c -> {
            Store.User me = c.login();
            if (c.getInt("data_type", 1) == 2) {
                Store.Comment cm = comment(st, c.get("data_id"));
                if (!cm.likes.remove(me.id)) {
                    cm.likes.add(me.id);
                    notice(st, cm.author, me, 1, 2, cm.post, cm);
                }
            } else {
                Store.Post p = post(st, c.get("data_id"));
                if (!p.likes.remove(me.id)) {
                    p.likes.add(me.id);
                    notice(st, p.author, me, 1, 1, p, null);
                }
            }
            return null;
        });
        s.route("PostCenter/ThreadCollect", c -> {
            post(st, c.get("tid")).collects.add(c.login().id);
            return null;
        });
        s.route("UserCenter/DeleteCollect", c -> {
            post(st, c.get("tid")).collects.remove(c.login().id);
            return null;
        });
        s.route("UserCenter/MyCollect", c -> {
            Store.User me = c.user();
            Store.User who = c.get("uid").isEmpty() ? c.login() : st.byId(c.get("uid"));
            List<Store.Post> list = FeedApi.visible(st, me);
            list.removeIf(p -> who == null || !p.collects.contains(who.id));
            return FeedApi.page(list, c.getInt("page", 1), me);
        });
        s.route("PostCenter/ThreadScreening", c -> {
            post(st, c.get("tid")).hiddenBy.add(c.login().id);
            return null;
        });
        s.route("PostCenter/ThreadCommentariesInfoV1_0_3", c -> {
            List<Store.Comment> list = new ArrayList<>(post(st, c.get("tid")).comments);
            if (c.getInt("order", 1) == 2) list.sort(Comparator.comparingInt((Store.Comment x) -> x.likes.size()).reversed());
            return comments(list, c.getInt("page", 1), FeedApi.PAGE, c.user());
        });
        s.route("PostCenter/ThreadCommentariesRepliesInfoV1_0_3", c ->
                comments(comment(st, c.get("pid")).replies, c.getInt("page", 1), FeedApi.PAGE, c.user()));
        s.route("PostCenter/ThreadLikeUsers", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int id : post(st, c.get("tid")).likes) rows.add(0, person(st.byId(String.valueOf(id)), "", 0));
            return page(rows, c.getInt("page", 1), c.getInt("limit", 20));
        });
        s.route("PostCenter/ThreadForwardInfo", c -> {
            Store.Post p = post(st, c.get("tid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Post f : FeedApi.visible(st, c.user())) {
                if (f.source == p) rows.add(person(f.author, f.message, f.dateline));
            }
            return page(rows, c.getInt("page", 1), c.getInt("limit", 20));
        });
        s.route("PostCenter/ThreadCommentaries", c -> {
            Store.User me = c.login();
            Store.Post p = post(st, c.get("tid"));
            String content = c.require("content", "请输入评论内容");
            Store.Comment cm = st.newComment(p, me, null);
            cm.message = plain(content);
            notice(st, p.author, me, 3, 1, p, cm);
            mentions(st, content, me, p, cm);
            return Json.comment(cm, me);
        });
        s.route("PostCenter/CommentariesRevert", c -> {
            Store.User me = c.login();
            Store.Comment to = comment(st, c.get("pid"));
            String content = c.require("content", "请输入回复内容");
            Store.Comment head = to.parent == null ? to : to.parent;
            Store.Comment cm = st.newComment(head.post, me, head);
            cm.message = plain(content);
            cm.replyTo = c.get("rid").isEmpty() ? to.author : comment(st, c.get("rid")).author;
            notice(st, cm.replyTo, me, 4, 2, head.post, cm);
            mentions(st, content, me, head.post, cm);
            return Json.comment(cm, me);
        });
        s.route("PostCenter/DelPost", c -> {
            Store.User me = c.login();
            Store.Comment cm = comment(st, c.get("pid"));
            if (cm.author != me) throw new AppServer.ApiError(403, "只能删除自己的评论");
            (cm.parent == null ? cm.post.comments : cm.parent.replies).remove(cm);
            return null;
        });
        s.route("PostCenter/DelThread", c -> {
            Store.Post p = post(st, c.get("tid"));
            if (p.author != c.login()) throw new AppServer.ApiError(403, "只能删除自己的主题");
            p.deleted = true;
            return null;
        });
        s.route("PostCenter/ThreadTipOff", c -> report(st, c, post(st, c.get("tid")), null));
        s.route("PostCenter/PostTipOff", c -> {
            Store.Comment cm = comment(st, c.get("pid"));
            return report(st, c, cm.post, cm);
        });
        s.route("Advertising/AdvertisingFlow", c -> {
            Store.User me = c.user();
            for (Store.Ad ad : st.ads) {
                if (ad.showposition.equals(c.get("showposition")) && (me == null || !ad.hiddenBy.contains(me.id))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("pic_url", ad.pic_url);
                    m.put("title", ad.title);
                    m.put("chaining", ad.chaining);
                    return m;
                }
            }
            return null;
        });
        s.route("Advertising/NoSeeAdvertisingFlow", c -> {
            Store.User me = c.login();
            for (Store.Ad ad : st.ads) if (String.valueOf(ad.id).equals(c.get("id"))) ad.hiddenBy.add(me.id);
            return null;
        });
    }

    static Store.Post post(Store st, String tid) throws AppServer.ApiError {
        Store.Post p = st.post(tid);
        if (p == null) throw new AppServer.ApiError(404, "该主题不存在或已被删除");
        return p;
    }

    /** A comment or reply that is still shown under a post that still stands. */
    static Store.Comment comment(Store st, String pid) throws AppServer.ApiError {
        for (Store.Comment c : st.comments) {
            if (String.valueOf(c.pid).equals(pid) && !c.post.deleted
                    && (c.parent == null ? c.post.comments : c.parent.replies).contains(c)
                    && (c.parent == null || c.parent.post.comments.contains(c.parent))) return c;
        }
        throw new AppServer.ApiError(404, "该评论不存在或已被删除");
    }

    static String plain(String html) {
        return html.replaceAll("<[^>]+>", "");
    }

    static void notice(Store st, Store.User to, Store.User from, int dType, int dataType, Store.Post p, Store.Comment c) {
        if (to == null || to == from) return;
        Store.Notice n = new Store.Notice();
        n.to = to;
        n.from = from;
        n.d_type = dType;
        n.data_type = dataType;
        n.post = p;
        n.comment = c;
        st.notices.add(n);
    }

    /** Tells each user named by @user markup: in a comment or reply c, or in the post p itself when c is null. */
    static void mentions(Store st, String content, Store.User from, Store.Post p, Store.Comment c) {
        Matcher m = MENTION.matcher(content);
        while (m.find()) notice(st, st.byName(m.group(1)), from, 5, c == null ? 1 : 2, p, c);
    }

    static Object report(Store st, AppServer.Call c, Store.Post p, Store.Comment cm) throws AppServer.ApiError {
        Store.Report r = new Store.Report();
        r.from = c.login();
        r.type = c.getInt("data_type", 0);
        if (r.type == 0) throw new AppServer.ApiError(400, "请选择举报原因");
        r.post = p;
        r.comment = cm;
        r.content = c.get("content");
        st.reports.add(r);
        return null;
    }

    static List<Map<String, Object>> comments(List<Store.Comment> list, int page, int size, Store.User me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Comment c : list) rows.add(Json.comment(c, me));
        return page(rows, page, size);
    }

    /** A row of the likes or reposts tab. */
    static Map<String, Object> person(Store.User u, String message, long dateline) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("authorid", String.valueOf(u.id));
        m.put("username", u.username);
        m.put("head_pic", u.head_pic);
        m.put("type", u.type);
        m.put("message", plain(message));
        m.put("dateline", dateline);
        return m;
    }

    static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.min(Math.max(page - 1, 0) * size, rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size())));
    }
}
