/*
 * Sets up the RongIM chat library once per process. init creates the single instance under
 * double-checked locking, and its constructor turns on new and unread message badges, listens for
 * connection changes and registers a user-info provider. The provider answers name and avatar
 * lookups from the local IMUser table first. On a miss it fetches the profile over HTTP, stores it
 * through IMDbAction, and returns it. Being kicked offline by a login on another device is passed
 * to EventBus subscribers as an event id.
 */
package com.cyveren.myanhui.im;

import android.content.Context;
import android.net.Uri;

import com.judd.trump.entity.BaseMode;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.db.DbDao;
import com.cyveren.myanhui.db.IMUserDao;
import com.cyveren.myanhui.db.bean.IMUser;
import com.cyveren.myanhui.entity.EventId;
import com.cyveren.myanhui.http.ApiClient;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class IMEvent {

    /**
     * Only written inside init, so later init calls keep the first Context.
     */
    private static IMEvent mInstance;
    private IMUserDao mUserDao;
    private Context mContext;

    public static void init(Context context) {
        if (mInstance == null) {
            synchronized (IMEvent.class) {
                if (mInstance == null) {
                    mInstance = new IMEvent(context);
                }
            }
        }
    }

    private IMEvent(Context context) {
        this.mContext = context;
        initDefault();
    }

    /**
     * 初始化默认方法
     */
    public  void initDefault() {
        RongIM.getInstance().enableNewComingMessageIcon(true);// 显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);// 显示未读消息数目
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener());// 设置连接状态监听器
        setUserInfoProvider();
    }

    //连接监听
    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            switch (connectionStatus) {
                case KICKED_OFFLINE_BY_OTHER_CLIENT:// 用户账户在其他设备登录，本机会被踢掉线
                    EventBus.getDefault().post(EventId.LOGIN_BY_OTHER.getId());
                    break;

            }
        }
    }

    /**
     * //融云用户信息获取 第一次会从网络抓取,使用过程中会存数据库
     */
    public  void setUserInfoProvider() {
        // The second argument, true, asks the library to cache whatever info this provider
        // returns.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String id) {
                // The DAO is fetched on the first lookup rather than in the constructor.
                if (mUserDao == null) {
                    mUserDao = DbDao.getUserDao();
                }
                IMUser cachedUser = null;
                try {
                    // unique() throws if more than one row matches. The exception is only logged
                    // and treated as a miss, so a network fetch follows.
                    cachedUser = mUserDao.queryBuilder().where(IMUserDao.Properties.Userid.eq(id)).unique();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cachedUser == null) {
                    Call<BaseMode<com.cyveren.myanhui.entity.UserInfo>> call = ApiClient.getApi().getUserInfo(id);
                    try {
                        // execute() runs the request on the calling thread and blocks until the
                        // response arrives.
                        BaseMode<com.cyveren.myanhui.entity.UserInfo> data = call.execute().body();
                        // Only code 200 counts as success. Any other code, a null body or an
                        // IOException makes the provider return null, so no info is supplied for
                        // that id.
                        if (data != null && data.getCode() == 200) {
                            // The avatar URL is Config.HTTP_PRE_PIC followed by head_pic. The same
                            // URL is both stored and returned, so the next lookup hits the table.
                            IMDbAction.refreshUserInfo(id, data.getData().getUsername(), Config.HTTP_PRE_PIC + data.getData().getHead_pic());
                            return new UserInfo(id, data.getData().getUsername(), Uri.parse(Config.HTTP_PRE_PIC + data.getData().getHead_pic()));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return null;
                } else {
                    return new UserInfo(id, cachedUser.getUsername(), Uri.parse(cachedUser.getPortrait()));
                }
            }
        }, true);
    }

}
