// Stand-in for a ShareSDK platform: signs in with the account set in system properties
// sharesdk.<NAME>.openid/.name/.icon/.gender, and shares through the system's send intent.
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final PlatformDb mDb;
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
        mDb = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Always true here, while ShareSDK reports whether the platform's client app is installed.
     */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return mDb.userId != null;
    }

    /**
     * The removeCookie argument is ignored here, as no cookies are kept.
     */
    public void removeAccount(boolean removeCookie) {
        mDb.userId = null;
        mDb.token = null;
        mDb.userName = null;
        mDb.userIcon = null;
        mDb.userGender = null;
    }

    /** Signs in with the account set for this platform and reports it; the account argument is not used. */
    public void showUser(String account) {
        String prefix = "sharesdk." + mName + ".";
        String openid = System.getProperty(prefix + "openid");
        if (TextUtils.isEmpty(openid)) {
            if (mListener != null) {
                mListener.onError(this, ACTION_USER_INFOR, new Throwable("no account set in " + prefix + "openid"));
            }
            return;
        }
        mDb.userId = openid;
        // This token is random, not issued by the platform as in ShareSDK.
        mDb.token = UUID.randomUUID().toString().replace("-", "");
        mDb.userName = System.getProperty(prefix + "name");
        mDb.userIcon = System.getProperty(prefix + "icon");
        mDb.userGender = System.getProperty(prefix + "gender");
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", mDb.userId);
        res.put("nickname", mDb.userName);
        res.put("icon", mDb.userIcon);
        res.put("gender", mDb.userGender);
        if (mListener != null) {
            // This is called synchronously on the caller's thread, while ShareSDK answers later
            // from a background thread.
            mListener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    /** Hands the title, text and link to the system's send intent. */
    public void share(ShareParams params) {
        Context context = MobSDK.getContext();
        String text = params.text == null ? "" : params.text;
        if (!TextUtils.isEmpty(params.url)) {
            text = text.isEmpty() ? params.url : text + " " + params.url;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(send);
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        String title;
        String text;
        String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
