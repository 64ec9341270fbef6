package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Replacement server (see AppServer): Accounts: SMS codes, register, log in (phone, password, code, openid), passwords, phones, profile. */
class AccountApi {

    private static final Map<String, String> OTYPES = new LinkedHashMap<>();

    static {
        OTYPES.put("1", "wechat");
        OTYPES.put("2", "qq");
        OTYPES.put("3", "sina");
    }

    static void register(AppServer s) {
        Store st = s.store;
        s.route("Login/SendSms", c -> {
            String mobile = c.require("mobile", "请输入手机号");
            if (!mobile.matches("1\\d{10}")) throw new AppServer.ApiError(400, "手机号格式不正确");
            st.sendSms(mobile);
            return null;
        });
        AppServer.Handler registration = c -> {
            String name = c.require("name", "请输入昵称");
            String mobile = c.require("mobile", "请输入手机号");
            String pwd = c.require("password", "请输入密码");
            if (st.byMobile(mobile) != null) throw new AppServer.ApiError(400, "该手机号已注册");
            if (st.byName(name) != null) throw new AppServer.ApiError(400, "该昵称已被使用");
            st.checkCode(mobile, c.get("code"));
            Store.User u = st.newUser();
            u.username = name;
            u.mobile = mobile;
            u.pwd = pwd;
            return null;
        };
        s.route("Login/Registration", registration);
        s.route("Login/Registration2", registration);
        s.route("Login/UnionLogin", c -> {
            String mobile = c.require("mobile", "请输入手机号");
            String password = c.require("password", "请输入密码或验证码");
            Store.User u = st.byMobile(mobile);
            if (u == null) throw new AppServer.ApiError(400, "该手机号未注册");
            if (st.isCode(mobile, password)) st.checkCode(mobile, password);
            else if (!password.equalsIgnoreCase(u.pwd)) throw new AppServer.ApiError(400, "密码或验证码错误");
            return signIn(st, u);
        });
        s.route("Login/Login", c -> {
            Store.User u = st.byMobile(c.get("mobile"));
            if (u == null || !c.get("password").equalsIgnoreCase(u.pwd)) throw new AppServer.ApiError(400, "手机号或密码错误");
            return signIn(st, u);
        });
        s.route("Login/LoginForOld", c -> {
            Store.User u = st.byName(c.get("username"));
            if (u == null || !c.get("password").equalsIgnoreCase(u.pwd)) throw new AppServer.ApiError(400, "用户名或密码错误");
            return signIn(st, u);
        });
        s.route("Login/UpdatePwd", c -> {
            String mobile = c.require("mobile", "请输入手机号");
            Store.User u = st.byMobile(mobile);
            if (u == null) throw new AppServer.ApiError(400, "该手机号未注册");
            String pwd = c.require("pwd", "请输入密码");
            st.checkCode(mobile, c.get("code"));
            u.pwd = pwd;
            return null;
        });
        s.route("Login/thirdLogin", c -> {
            String otype = otype(c);
            String openid = c.require("openid", "授权失败");
            Store.User u = null;
            for (Store.User x : st.users) if (openid.equals(x.openids.get(otype))) u = x;
            if (u == null) {
                u = st.newUser();
                String nickname = c.get("nickname");
                u.username = nickname.isEmpty() || st.byName(nickname) != null ? "用户" + u.id : nickname;
                u.head_pic = c.get("avatar");
                u.sex = c.get("gender");
                u.openids.put(otype, openid);
            }
            return signIn(st, u);
        });
        AppServer.Handler setMobile = c -> {
            Store.User u = c.login();
            String mobile = c.require("mobile", "请输入手机号");
            if (st.byMobile(mobile) != null) throw new AppServer.ApiError(400, "该手机号已被绑定");
            st.checkCode(mobile, c.get("code"));
            u.mobile = mobile;
            return null;
        };
        s.route("Login/SetMobileForOld", setMobile);
        s.route("UserCenter/UpdateMobile", setMobile);
        s.route("UserCenter/UpdatePwd", c -> {
            Store.User u = c.login();
            if (!c.get("oldpwd").equalsIgnoreCase(u.pwd)) throw new AppServer.ApiError(400, "原密码错误");
            u.pwd = c.require("newpwd", "请输入新密码");
            return null;
        });
        s.route("Login/BindOpenid", c -> {
            Store.User u = c.login();
            String otype = otype(c);
            String openid = c.require("openid", "授权失败");
            for (Store.User x : st.users) {
                if (x != u && openid.equals(x.openids.get(otype))) throw new AppServer.ApiError(400, "该账号已绑定其他用户");
            }
            u.openids.put(otype, openid);
            return user(st, u, u);
        });
        s.route("Login/UnbindOpenid", c -> {
            c.login().openids.remove(otype(c));
            return null;
        });
        s.route("UserCenter/UserInfo", c -> {
            Store.User me = c.user();
            Store.User u = !c.get("uid").isEmpty() ? st.byId(c.get("uid"))
                    : !c.get("username").isEmpty() ? st.byName(c.get("username")) : c.login();
            if (u == null) throw new AppServer.ApiError(404, "用户不存在");
            return user(st, u, me);
        });
        s.route("UserCenter/UpdateUserInfo", c -> {
            Store.User u = c.login();
            String name = c.get("name");
            if (!name.isEmpty() && !name.equals(u.username)) {
                if (st.byName(name) != null) throw new AppServer.ApiError(400, "该昵称已被使用");
                u.username = name;
            }
            if (c.params.containsKey("head_pic")) u.head_pic = c.get("head_pic");
            if (c.params.containsKey("autograph")) u.autograph = c.get("autograph");
            if (c.params.containsKey("sex")) u.sex = c.get("sex");
            if (c.params.containsKey("profile")) u.profile = c.get("profile");
            return null;
        });
        s.route("System/getQntoken", c -> {
            c.login();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("token", "qn" + Integer.toHexString(c.get("token").hashCode()));
            return m;
        });
    }

    private static String otype(AppServer.Call c) throws AppServer.ApiError {
        String otype = OTYPES.get(c.get("otype"));
        if (otype == null) throw new AppServer.ApiError(400, "不支持的登录方式");
        return otype;
    }

    private static Map<String, Object> signIn(Store st, Store.User u) {
        st.signIn(u);
        return user(st, u, u);
    }

    /** A user as UserInfo reads it; the token only goes to the user it belongs to. */
    static Map<String, Object> user(Store st, Store.User u, Store.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(u.id));
        m.put("uid", String.valueOf(u.id));
        m.put("username", u.username);
        m.put("head_pic", u.head_pic);
        m.put("autograph", u.autograph);
        m.put("sex", u.sex);
        m.put("profile", u.profile);
        m.put("type", u.type);
        m.put("is_attention", viewer != null && viewer.following.contains(u.id) ? 1 : 0);
        m.put("is_attentionme", viewer != null && u.following.contains(viewer.id) ? 1 : 0);
        m.put("is_eachother", (int) m.get("is_attention") * (int) m.get("is_attentionme"));
        m.put("is_screening", viewer != null && viewer.blocked.contains(u.id) ? 1 : 0);
        int fans = 0, posts = 0, collects = 0;
        for (Store.User x : st.users) if (x.following.contains(u.id)) fans++;
        for (Store.Post p : st.posts) {
            if (!p.deleted && p.author == u) posts++;
            if (!p.deleted && p.collects.contains(u.id)) collects++;
        }
        m.put("fans", String.valueOf(fans));
        m.put("attention_users", String.valueOf(u.following.size()));
        m.put("posts", posts);
        m.put("collects", collects);
        if (viewer == u) {
            m.put("mobile", u.mobile);
            m.put("token", u.token);
            m.put("imtoken", u.imtoken);
            m.put("wechat_openid", u.openids.getOrDefault("wechat", ""));
            m.put("qq_openid", u.openids.getOrDefault("qq", ""));
            m.put("sina_openid", u.openids.getOrDefault("sina", ""));
        }
        return m;
    }
}
