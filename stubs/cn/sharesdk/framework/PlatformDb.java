// Stand-in for ShareSDK's per-platform account store, written from this app's calls.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String mPlatformName;
    /**
     * These are kept in memory only, unlike ShareSDK, which stores them on disk.
     */
    String userId;
    String token;
    String userName;
    String userIcon;
    String userGender;

    PlatformDb(String platformName) {
        mPlatformName = platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getPlatformNname() {
        return mPlatformName;
    }
}
