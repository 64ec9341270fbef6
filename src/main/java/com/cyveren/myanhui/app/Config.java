/*
 * Central constants for the app: server base URLs, HTTP timeouts and cache size, SharedPreferences
 * keys, common request field names, intent extra keys, activity request codes and list and feed
 * tuning values. All of them are static. Every one except HTTP_PRE_PIC is a compile-time constant
 * that javac inlines into the code that reads it. HTTP_PRE_PIC is built from System.getProperty,
 * so it is evaluated once when Config is initialized, and later changes to that property do not
 * reach it.
 */
package com.cyveren.myanhui.app;

public class Config {
    /**
     * activity_person_info
     */
    public static final String INTENT_PERSON_INFO = "PersonInfo";
    public static final String HTTP_BASE_URL = "https://img.app-server.example/huiapp/";//接口url
    public static final String HTTP_TEST_BASE_URL = "http://203.0.113.10:8012/huiapp/";//测试后台url
    /**
     * ImageLoader adds this prefix to relative image paths, and AppContext adds it to avatars. The system
     * property myanhui.pic.url, read when first needed, points it at another host.
     */
    public static final String HTTP_PRE_PIC = System.getProperty("myanhui.pic.url", "https://img.app-server.example/Public/Uploads/");//图片头
    public static final String HTTP_VIDEO_URL = "http://video.app-server.example/";//视频头
    /**
     * http链接的超时时间
     */
    public static final int HTTP_TIMEOUT_CONNECTION = 15;
    /**
     * This set (15 connect, 20 write, 20 read) is separate from the TIMEOUT_* set further down,
     * whose connect value is 10. Changing one set does not change the other.
     */
    public static final int HTTP_TIMEOUT_WTITE = 20;
    public static final int HTTP_TIMEOUT_READ = 20;
    /**
     * http缓存大小
     */
    public static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * shareprefrence key
     */
    public static final String PREF_USERINFO_ALL = "user_info";//个人信息
    /**
     * These preference keys are plain strings that writers and readers must share. The value of
     * PREF_USERINFO_ALL is the same "user_info" literal that AppContext stores the profile JSON
     * under.
     */
    public static final String PREF_COOKIE = "cookie";
    public static final String PREF_PHONE = "user_phone";//手机号
    public static final String PREF_PASSWD = "user_pwd";//密码
    public static final String PREF_IM_TOKEN = "im_token";//IM token
    public static final String INTENT_OUT_LOGIN = "outLogin";//退出登陆
    public static final String PREF_INVITE_MESSAGE = "msg_invite";//好友邀请消息
    /**
     * 公共请求头字段
     */
    public static final String PUBLIC_UID = "uid";
    /**
     * The PUBLIC_* values are the field names themselves. For example, the timestamp is keyed as
     * "dateline" and the platform as "login_type". Renaming a constant changes nothing on the
     * wire, but changing its value changes the name that is used.
     */
    public static final String PUBLIC_TOKEN = "token";
    public static final String PUBLIC_TIMESTAMP = "dateline";
    public static final String PUBLIC_APP_VERSION_NAME = "version_name";
    public static final String PUBLIC_APP_VERSION_CODE = "version_code";
    public static final String PUBLIC_PHONE_SYSTEM_CODE = "equipment_version";
    public static final String PUBLIC_PHONE = "equipment_name";
    public static final String PUBLIC_API_VERSION = "API_version";
    public static final String PUBLIC_PLATFORM = "login_type";
    public static final String PUBLIC_USERNAME = "username";
    public static final String PUBLIC_REGISTER_ID = "register_id";
    public static final String PUBLIC_IS_LOGIN = "is_login";

    public static final String ARGUMENT = "argument";//传递参数
    public static final String ARGUMENT2 = "argument2";//传递参数
    public static final String ARGUMENT3 = "argument3";//传递参数

    public static final String HTTP_PARAMS = "params";


    public static final String APPID_BUGLY = "YOUR_BUGLY_APP_ID";

    public static final String INTENT_PUSH_MESSAGE = "pushMessage";//是推送消息，跳转消息列表

    public static final String APP_NAME_EN = "MyAnHui";
    public static final String APP_NAME_CH = "徽网";
    public static final String APP_SHARE_URL = "http://sj.qq.com/myapp/detail.htm?apkName=com.cyveren.myanhui";//分享出去的URL地址
    public static final String TEMPLATE_SEND_SMS = "安徽人都在玩的社交app，快来下载徽网吧";//分享短信的文本
    /*
     *请求Request Code
     */
    public static final int REQUEST_LOGIN = 1;
    /**
     * Request codes 1 through 7 are all distinct so that onActivityResult can tell which launch
     * returned, and any new code needs an unused value.
     */
    public static final int REQUEST_QUIT_LOGIN = 2;
    public static final int REQUEST_PERSON_INFO = 3;

    public static final int REQUEST_SEARCH_RESULT = 4;
    public static final int REQUEST_MESSAGE_LIST = 5;
    public static final int REQUEST_ZF_THEME = 6;
    public static final int REQUEST_VIDEO_PLAYER = 7;

    /**
     * 超时时间
     */
    public static final int TIMEOUT_WTITE = 20;

    /**
     * 超时时间
     */
    public static final int TIMEOUT_READ = 20;
    /**
     * 超时时间
     */
    public static final int TIMEOUT_CONNECTION = 10;

    /**
     * FeedAdapter
     */
    public static final int GAP_FEED_RECOMMENT_LIST = 1;//广告位间距
    public static final int GAP_FANS_LIST = 1;//spancount=1广告间距
    public static final int PAGE_FROM = 1;//从第一页开始
    public static final boolean HIDE_LIST_END_TIP = true;//隐藏footview
    /**
     * FeedList再次刷新间隔时间
     */
    public static final int REFRESH_DELAY = 400;

    /**
     * 单张图片
     */
    public static final int GAP_FEED = 10;
}
