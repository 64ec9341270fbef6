package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement server (see AppServer): Posts and comments as the app's entities (Feed, Sourcethread, Comment) read them, for a given viewer. */
class Json {

    /** A post as a Feed list row; "message" is the readable text (an article's plain text, else without @user and #topic# markup). */
    static Map<String, Object> feed(Store.Post p, Store.User viewer) {
        int me = viewer == null ? 0 : viewer.id;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(p.tid));
        m.put("tid", String.valueOf(p.tid));
        m.put("uid", String.valueOf(p.author.id));
        m.put("username", p.author.username);
        m.put("head_pic", p.author.head_pic);
        m.put("autograph", p.author.autograph);
        m.put("type", p.author.type);
        m.put("subject", p.subject);
        m.put("message", text(p));
        m.put("list_pic", p.list_pic);
        m.put("headline_pic", new ArrayList<>(p.headline_pic));
        m.put("threadtype", p.threadtype);
        m.put("sourcetid", p.source == null ? "0" : String.valueOf(p.source.tid));
        if (p.threadtype == 3) m.put("sourcethread", source(p.source, me));
        m.put("dateline", p.dateline);
        m.put("views", String.valueOf(p.views));
        m.put("forwardtimes", String.valueOf(p.forwards));
        m.put("replies", String.valueOf(count(p.comments)));
        m.put("recommend_add", String.valueOf(p.likes.size()));
        m.put("is_like", p.likes.contains(me) ? "1" : "2");
        m.put("is_collect", p.collects.contains(me) ? "1" : "2");
        m.put("isLike", p.likes.contains(me));
        m.put("isCollect", p.collects.contains(me));
        m.put("isAttention", viewer != null && viewer.following.contains(p.author.id));
        return m;
    }

    /** A post as ThreadDetail answers it: the row plus info (the thread, content html, a post's message with its markup) and aInfo (the author). */
    static Map<String, Object> detail(Store.Post p, Store.User viewer) {
        Map<String, Object> m = feed(p, viewer);
        Map<String, Object> info = new LinkedHashMap<>(m);
        info.put("content", p.message);
        if (p.threadtype != 1) info.put("message", p.message);
        info.put("videourl", p.videourl);
        m.put("info", info);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", String.valueOf(p.author.id));
        m.put("aInfo", a);
        return m;
    }

    /** A repost's source; a deleted source keeps only an empty tid. */
    static Map<String, Object> source(Store.Post s, int me) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (s == null || s.deleted) {
            m.put("tid", "");
            return m;
        }
        m.put("tid", String.valueOf(s.tid));
        m.put("username", s.author.username);
        m.put("head_pic", s.author.head_pic);
        m.put("type", s.author.type);
        m.put("subject", s.subject);
        m.put("message", text(s));
        m.put("list_pic", s.list_pic);
        m.put("headline_pic", new ArrayList<>(s.headline_pic));
        m.put("threadtype", s.threadtype);
        m.put("recommend_add", String.valueOf(s.likes.size()));
        m.put("is_like", s.likes.contains(me) ? "1" : "2");
        return m;
    }

    /** A comment (or reply) with its replies as children. */
    static Map<String, Object> comment(Store.Comment c, Store.User viewer) {
        int me = viewer == null ? 0 : viewer.id;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pid", String.valueOf(c.pid));
        m.put("authorid", String.valueOf(c.author.id));
        m.put("author", c.author.username);
        m.put("username", c.author.username);
        m.put("head_pic", c.author.head_pic);
        m.put("message", c.message);
        m.put("touname", c.replyTo == null ? "" : c.replyTo.username);
        m.put("likes", c.likes.size());
        m.put("is_like", c.likes.contains(me) ? 1 : 2);
        m.put("type", c.author.type);
        m.put("dateline", c.dateline);
        m.put("childrenNum", c.replies.size());
        List<Map<String, Object>> children = new ArrayList<>();
        for (Store.Comment r : c.replies) {
            Map<String, Object> ch = new LinkedHashMap<>();
            ch.put("name", r.author.username);
            ch.put("uid", String.valueOf(r.author.id));
            ch.put("message", r.message);
            children.add(ch);
        }
        m.put("children", children);
        return m;
    }

    static String text(Store.Post p) {
        return p.threadtype == 1 && !p.content_plain_text.isEmpty() ? p.content_plain_text : DetailApi.plain(p.message);
    }

    /** Comments and their replies. */
    static int count(List<Store.Comment> comments) {
        int n = comments.size();
        for (Store.Comment c : comments) n += count(c.replies);
        return n;
    }
}
