package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The replacement server's data, kept in memory for as long as it runs. */
public class Store {

    public static class User {
        public final int id;
        public String mobile = "";
        public String pwd = "";
        public String username = "";
        public String head_pic = "";
        public String autograph = "";
        public String sex = "";
        public String profile = "";
        public int type = 1;
        public String token;
        public String imtoken;
        public final Map<String, String> openids = new LinkedHashMap<>();
        public final Set<Integer> following = new LinkedHashSet<>();
        public final Set<Integer> blocked = new LinkedHashSet<>();

        User(int id) {
            this.id = id;
        }
    }

    /** A thread: threadtype 1 article, 2 text and pictures, 3 repost (of source), 4 video. */
    public static class Post {
        public final int tid;
        public final User author;
        public int threadtype;
        public String subject = "";
        public String message = "";
        public String content_plain_text = "";
        public String list_pic = "";
        public List<String> headline_pic = new ArrayList<>();
        public String videourl = "";
        public String topic = "";
        public Post source;
        public long dateline = System.currentTimeMillis() / 1000;
        public int views;
        public final Set<Integer> likes = new LinkedHashSet<>();
        public final Set<Integer> collects = new LinkedHashSet<>();
        public final Set<Integer> hiddenBy = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public int forwards;
        public boolean deleted;

        Post(int tid, User author) {
            this.tid = tid;
            this.author = author;
        }
    }

    /** A comment on a post, or a reply (parent set) to one. */
    public static class Comment {
        public final int pid;
        public final Post post;
        public final User author;
        public String message = "";
        public long dateline = System.currentTimeMillis() / 1000;
        public final Set<Integer> likes = new LinkedHashSet<>();
        public Comment parent;
        public User replyTo;
        public final List<Comment> replies = new ArrayList<>();

        Comment(int pid, Post post, User author) {
            this.pid = pid;
            this.post = post;
            this.author = author;
        }
    }

    /** A notice to a user: d_type / data_type as the app's lists read them; read once seen. */
    public static class Notice {
        public User to;
        public User from;
        public int d_type;
        public int data_type;
        public Post post;
        public Comment comment;
        public boolean read;
        public long dateline = System.currentTimeMillis() / 1000;
    }

    /** An ad for a slot (showposition "detail1", or "feed" for a row in the home lists). */
    public static class Ad {
        public final int id;
        public String showposition = "";
        public String title = "";
        public String pic_url = "";
        public String chaining = "";
        public final Set<Integer> hiddenBy = new LinkedHashSet<>();

        Ad(int id) {
            this.id = id;
        }
    }

    /** A report of a post, or of a comment when comment is set; type is the reason code. */
    public static class Report {
        public User from;
        public Post post;
        public Comment comment;
        public int type;
        public String content;
    }

    static class SmsCode {
        final String code;
        final long sentAt;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    static final long SMS_VALID_MS = 10 * 60 * 1000;

    public final List<User> users = new ArrayList<>();
    /** Every SMS the server "sent", as a gateway would deliver it: "mobile code". */
    public final List<String> smsLog = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Ad> ads = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    /** Feedback and verification requests as sent: uid and the request's fields. */
    public final List<Map<String, String>> feedbacks = new ArrayList<>(), accreditations = new ArrayList<>();
    /** Uploaded files by their generated name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, SmsCode> codes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public User newUser() {
        User u = new User(10000 + users.size() + 1);
        users.add(u);
        return u;
    }

    public Post newPost(User author) {
        Post p = new Post(posts.size() + 1, author);
        posts.add(p);
        return p;
    }

    public Ad newAd(String showposition) {
        Ad ad = new Ad(ads.size() + 1);
        ad.showposition = showposition;
        ads.add(ad);
        return ad;
    }

    /** The post with that tid, unless deleted. */
    public Post post(String tid) {
        for (Post p : posts) if (!p.deleted && String.valueOf(p.tid).equals(tid)) return p;
        return null;
    }

    public Comment newComment(Post post, User author, Comment parent) {
        Comment c = new Comment(comments.size() + 1, post, author);
        comments.add(c);
        c.parent = parent;
        (parent == null ? post.comments : parent.replies).add(c);
        return c;
    }

    public User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    public User byMobile(String mobile) {
        for (User u : users) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    public User byId(String id) {
        for (User u : users) if (String.valueOf(u.id).equals(id)) return u;
        return null;
    }

    public User byName(String name) {
        for (User u : users) if (name.equals(u.username)) return u;
        return null;
    }

    /** Starts a new session for the user: a new token and IM token. */
    public void signIn(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.imtoken = u.id + ":" + UUID.randomUUID().toString().replace("-", "");
    }

    String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new SmsCode(code, System.currentTimeMillis()));
        smsLog.add(mobile + " " + code);
        System.out.println("[stub server] SMS to " + mobile + ": " + code);
        return code;
    }

    /** Checks and uses up the code last sent to the mobile. */
    void checkCode(String mobile, String code) throws AppServer.ApiError {
        SmsCode sent = codes.get(mobile);
        if (sent == null || !sent.code.equals(code)) throw new AppServer.ApiError(400, "验证码错误");
        if (System.currentTimeMillis() - sent.sentAt > SMS_VALID_MS) throw new AppServer.ApiError(400, "验证码已过期");
        codes.remove(mobile);
    }

    boolean isCode(String mobile, String code) {
        SmsCode sent = codes.get(mobile);
        return sent != null && sent.code.equals(code) && System.currentTimeMillis() - sent.sentAt <= SMS_VALID_MS;
    }
}
