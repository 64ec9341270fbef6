package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replacement server (see AppServer): the mine screens: feedback, app upgrade and its download, verification requests, and the posts a user commented on
 * (the asking user's when no uid is given).
 */
class MineApi {

    /** Settings of the server for the version it offers: code, name, and the file it serves. */
    static final String UPGRADE_CODE = "stubserver.upgrade.versionCode", UPGRADE_NAME = "stubserver.upgrade.versionName",
            UPGRADE_FILE = "stubserver.upgrade.file";

    static void register(AppServer s) {
        Store st = s.store;
        s.route("UserCenter/FeedBack", c -> {
            Store.User u = c.login();
            c.require("content", "请填写反馈内容");
            st.feedbacks.add(fields(c, u, "type", "content", "pic", "contact"));
            return null;
        });
        s.route("System/AppUpgrade", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("versionCode", System.getProperty(UPGRADE_CODE, "0"));
            m.put("versionName", System.getProperty(UPGRADE_NAME, ""));
            String path = System.getProperty(UPGRADE_FILE, "");
            File file = new File(path);
            m.put("downUrl", path.isEmpty() ? "" : s.url + "Download/" + file.getName());
            if (file.isFile()) {
                s.route("Download/" + file.getName(), d -> {
                    try {
                        return Files.readAllBytes(file.toPath());
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            }
            return m;
        });
        AppServer.Handler accredit = c -> {
            Store.User u = c.login();
            c.require("enterprise_name", "请填写单位名称");
            c.require("operators_name", "请填写姓名");
            c.require("certification_letter", "请上传认证资料");
            st.checkCode(c.require("operators_mobile", "请输入手机号"), c.get("code"));
            st.accreditations.add(fields(c, u, "enterprise_name", "operators_name", "operators_position",
                    "operators_mobile", "certification_letter", "registration_number", "business_license", "remark"));
            u.type = 3;
            return null;
        };
        s.route("UserCenter/Accredited_Person", accredit);
        s.route("UserCenter/Accredited_Institution", accredit);
        s.route("UserCenter/MyCommentaries", c -> {
            Store.User u = owner(st, c), me = c.user();
            List<Store.Post> visible = FeedApi.visible(st, me);
            Set<Store.Post> commented = new LinkedHashSet<>();
            for (int i = st.comments.size() - 1; i >= 0; i--) {
                Store.Comment x = st.comments.get(i);
                if (x.author == u && visible.contains(x.post)) commented.add(x.post);
            }
            return FeedApi.page(new ArrayList<>(commented), c.getInt("page", 1), me);
        });
    }

    /** The user a list is about: uid's, else the asking user. */
    private static Store.User owner(Store st, AppServer.Call c) throws AppServer.ApiError {
        if (c.get("uid").isEmpty()) return c.login();
        Store.User u = st.byId(c.get("uid"));
        if (u == null) throw new AppServer.ApiError(404, "用户不存在");
        return u;
    }

    private static Map<String, String> fields(AppServer.Call c, Store.User u, String... names) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(u.id));
        for (String n : names) if (c.params.containsKey(n)) m.put(n, c.get(n));
        return m;
    }
}
