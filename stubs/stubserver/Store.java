package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

        User(int id) {
            this.id = id;
        }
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
    private final Map<String, SmsCode> codes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public User newUser() {
        User u = new User(10000 + users.size() + 1);
        users.add(u);
        return u;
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
