// Stand-in for RongCloud IMKit (2.x API), written from this app's calls: a non-empty token connects, with no
// IM server behind it; chats open through the kit's view intent rong://<package>/conversation/private.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM sInstance = new RongIM();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Context sContext;
    private static RongIMClient.ConnectionStatusListener sStatusListener;
    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;
    private final Map<String, UserInfo> mUserCache = new HashMap<>();
    private boolean mNewComingMessageIcon;
    private boolean mUnreadMessageIcon;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    /**
     * The provider is stored but never asked for a profile here, whereas the real kit calls it
     * whenever it needs a user's name and portrait.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    /** The user id is the token's part before ':' (the whole token when it has none); the result comes on the main thread. */
    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            sMainHandler.post(callback::onTokenIncorrect);
            return sInstance;
        }
        setStatus(ConnectionStatus.CONNECTING);
        sMainHandler.post(() -> {
            int colon = token.indexOf(':');
            setStatus(ConnectionStatus.CONNECTED);
            callback.onSuccess(colon > 0 ? token.substring(0, colon) : token);
        });
        return sInstance;
    }

    private static void setStatus(ConnectionStatus status) {
        RongIMClient.getInstance().setCurrentConnectionStatus(status);
        if (sStatusListener != null) {
            sStatusListener.onChanged(status);
        }
    }

    /**
     * This flag and the next one are only kept; nothing here shows the icons that the real kit
     * adds to its conversation screen.
     */
    public void enableNewComingMessageIcon(boolean enable) {
        mNewComingMessageIcon = enable;
    }

    public void enableUnreadMessageIcon(boolean enable) {
        mUnreadMessageIcon = enable;
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        mUserCache.put(userInfo.getUserId(), userInfo);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void logout() {
        setStatus(ConnectionStatus.DISCONNECTED);
    }

    /** No messages are kept here, so there is nothing to clear. */
    public void clearConversations(RongIMClient.ResultCallback<Boolean> callback, Conversation.ConversationType... types) {
        callback.onSuccess(true);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
