package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Replacement server (see AppServer): Uploads, publishing (article, text and pictures, repost, video), the topic catalogue and a topic's posts. */
class PublishApi {

    /** The server's own topic catalogue: id = position + 1. */
    static final List<String> TOPICS = Arrays.asList("美食", "旅行", "摄影", "科技", "生活");
    private static final Pattern HASHTAG = Pattern.compile("(?<!<topic>)#([^#<>\\s]+)#");

    static void register(AppServer s) {
        Store st = s.store;
        s.route("Login/UploadPic", c -> {
            c.login();
            List<String> names = keep(st, c);
            if (names.isEmpty()) throw new AppServer.ApiError(400, "请选择图片");
            return names.get(0);
        });
        s.route("Login/UploadMultPic", c -> {
            c.login();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pics", keep(st, c));
            return m;
        });
        s.route("PostCenter/ThreadPublish", c -> {
            Store.User u = c.login();
            int type = c.getInt("threadtype", 1);
            String content = c.get("content");
            String pics = c.get("headline_pic");
            Store.Post source = null;
            if (type == 1 && c.get("title").isEmpty()) throw new AppServer.ApiError(400, "请输入标题");
            if (type == 3) {
                source = st.post(c.get("sourcetid"));
                if (source == null) throw new AppServer.ApiError(404, "原主题不存在或已被删除");
                if (source.threadtype == 3 && source.source != null) source = source.source;
            } else if (type == 4) {
                if (c.get("videourl").isEmpty()) throw new AppServer.ApiError(400, "请先选择视频");
            } else if (content.isEmpty() && (type != 2 || pics.isEmpty())) {
                throw new AppServer.ApiError(400, "请输入内容");
            }
            Store.Post p = st.newPost(u);
            p.threadtype = type;
            p.subject = c.get("title");
            p.message = HASHTAG.matcher(content).replaceAll("<topic>#$1#</topic>");
            p.content_plain_text = c.get("content_plain_text");
            p.list_pic = c.get("list_pic");
            if (!pics.isEmpty()) p.headline_pic.addAll(Arrays.asList(pics.split(",")));
            p.videourl = c.get("videourl");
            DetailApi.mentions(st, content, u, p, null);
            int topicId = c.getInt("topic", 0);
            Matcher m = HASHTAG.matcher(content);
            p.topic = topicId > 0 && topicId <= TOPICS.size() ? TOPICS.get(topicId - 1) : m.find() ? m.group(1) : "";
            if (source != null) {
                p.source = source;
                source.forwards++;
                if ("1".equals(c.get("autocomment")) && !content.isEmpty()) st.newComment(source, u, null).message = DetailApi.plain(content);
            }
            return null;
        });
        s.route("PostCenter/TopicList", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < TOPICS.size(); i++) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("id", String.valueOf(i + 1));
                t.put("name", TOPICS.get(i));
                list.add(t);
            }
            return list;
        });
        s.route("Index/SearchThread", c -> {
            Store.User me = c.user();
            String topic = c.get("keyword").replace("#", "").trim();
            List<Store.Post> found = new ArrayList<>();
            for (Store.Post p : FeedApi.visible(st, me)) if (!topic.isEmpty() && topic.equals(p.topic)) found.add(p);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("thread", FeedApi.page(found, c.getInt("page", 1), me));
            m.put("users", new ArrayList<>());
            return m;
        });
    }

    /** Keeps each uploaded file under a new name (its extension kept) and returns the names. */
    private static List<String> keep(Store st, AppServer.Call c) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
            int dot = f.getKey().lastIndexOf('.');
            String name = "p" + (st.files.size() + 1) + "_" + System.currentTimeMillis() + (dot < 0 ? ".jpg" : f.getKey().substring(dot));
            st.files.put(name, f.getValue());
            names.add(name);
        }
        return names;
    }
}
