/*
 * Wraps the RongIM calls the app makes: connecting with the token saved in preferences, opening a
 * one-to-one chat, logging out and clearing history. connect does nothing when no token is stored,
 * when already connected, or outside the app's main process. startPrivateChat opens the chat only
 * while connected; otherwise it shows a wait toast and starts a connect.
 */
package com.cyveren.myanhui.im;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyveren.myanhui.app.AppContext;
import com.socks.library.KLog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class IMUtil {
    /**
     * 连接融云
     *
     * @param context 上下文对象
     */
    public static void connect(final Context context) {

        String token = AppContext.getPref().getString("im_token", "");

        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                ) {
            return;
        }

        // Only the process whose name equals the package name connects, so other processes of the
        // same app never open a connection.
        if (AppContext.getInstance().getPackageName().equals(AppContext.getCurProcessName())) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    KLog.e("connect error", "--onTokenIncorrect");
                    Toast.makeText(context, "connect   error onTokenIncorrect", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(String s) {
                    KLog.d("connect", "--onSuccess_userid=" + s);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    KLog.d("connect error", "--onTokenIncorrect" + errorCode);
                }
            });
        }
    }

    /**
     * 连接融云
     * @param token token
     */
    public static void connectWithCallback(String token, RongIMClient.ConnectCallback call) {
        // Unlike connect, this checks for neither a saved token nor an existing connection.
        // Outside the main process the callback is never invoked.
        if (AppContext.getInstance().getPackageName().equals(AppContext.getCurProcessName())) {
            RongIM.connect(token, call);
        }
    }

    /**
     * 开始私聊
     * @param userId 用户id
     */
    public static void startPrivateChat(Context context, String userId, String title) {
        try {
            // A non-numeric id such as "abc" makes parseInt throw, and the chat is not opened.
            // "007" parses to 7, so leading zeros are lost.
            startPrivateChat(context, Integer.parseInt(userId), title);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始私聊
     * @param userId 用户id
     */
    public static void startPrivateChat(Context context, int userId, String title) {
        try {
            // An id of 0 is ignored as no user.
            if (RongIM.getInstance() != null && userId != 0) {

                if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    RongIM.getInstance().startPrivateChat(context, userId + "", title);
                } else {
                    Toast.makeText(context, "等待连接...", Toast.LENGTH_SHORT).show();
                    // The chat is not opened when this connect later succeeds, so the user has to
                    // ask again.
                    connect(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // new Handler() binds to the calling thread's Looper, so callers need a thread that has
        // one, such as the main thread. The logout runs on a later pass of that queue.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().logout();
            }
        });
    }

    /**
     * 清除聊天记录
     */
    public static void clearConversation() {
        if (RongIM.getInstance() != null) {
            // Only private and group conversations are cleared; the result is only logged.
            RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                      @Override
                      public void onSuccess(Object object) {
                          KLog.d(object);
                      }

                      @Override
                      public void onError(RongIMClient.ErrorCode errorCode) {
                          KLog.d(errorCode);
                      }
                  }, Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.GROUP);
        }
    }
}
