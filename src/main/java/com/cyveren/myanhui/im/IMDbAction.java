/*
 * Keeps the chat library's user-info cache and the local IMUser table in step. refreshUserInfo
 * builds a UserInfo, pushes it into the RongIM in-memory cache, then hands it to putUser, which
 * replaces every stored row for that user id with one fresh row.
 */
package com.cyveren.myanhui.im;

import android.net.Uri;

import com.cyveren.myanhui.db.DbDao;
import com.cyveren.myanhui.db.IMUserDao;
import com.cyveren.myanhui.db.bean.IMUser;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class IMDbAction {


    public static void refreshUserInfo(String id,String name,String portrait) {
        try {
            // Uri.parse throws on a null portrait; the catch only logs it, so neither cache is
            // updated.
            UserInfo userInfo = new UserInfo(id, name, Uri.parse(portrait));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
            putUser(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putUser(UserInfo userInfo) {
        IMUser imUser = new IMUser();
        imUser.setUserid(userInfo.getUserId());
        imUser.setUsername(userInfo.getName());
        imUser.setPortrait(String.valueOf(userInfo.getPortraitUri()));
        // Deleting all matching rows before inserting leaves at most one row per user id, which
        // the provider's unique() lookup in IMEvent relies on.
        List<IMUser> oldUsers = DbDao.getUserDao().queryBuilder().where(IMUserDao.Properties.Userid.eq(userInfo.getUserId())).list();
        if (oldUsers != null) {
            for (IMUser user : oldUsers) {
                DbDao.getUserDao().delete(user);
            }
        }
        DbDao.getUserDao().insertOrReplaceInTx(imUser);
    }
}
