/*
 * Opens myanhui.db lazily on the first DAO request and builds both DAOs over one shared
 * StandardDatabase. The synchronized getters serialize calls to init, so the database is opened
 * once. init itself is not synchronized and must only be reached through them. Only hotKeyDao is
 * checked, because both fields are set together.
 */
package com.cyveren.myanhui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyveren.myanhui.app.TApp;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 数据库（myanhui.db），首次使用时打开
 */
public class DbDao {

    private static HotKeyDao hotKeyDao;
    private static IMUserDao userDao;

    private static void init() {
        if (hotKeyDao == null) {
            // getWritableDatabase runs OpenHelper.onCreate when the file is new. It needs
            // TApp.getInstance() to be set already.
            Database db = new StandardDatabase(new OpenHelper(TApp.getInstance()).getWritableDatabase());
            hotKeyDao = new HotKeyDao(new DaoConfig(db, HotKeyDao.class));
            userDao = new IMUserDao(new DaoConfig(db, IMUserDao.class));
        }
    }

    public static synchronized HotKeyDao getHotKeyDao() {
        init();
        return hotKeyDao;
    }

    public static synchronized IMUserDao getUserDao() {
        init();
        return userDao;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // Schema version 1. onUpgrade is empty, so raising this number alone changes no
            // tables.
            super(context, "myanhui.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Database database = new StandardDatabase(db);
            // ifNotExists is false, giving a plain CREATE TABLE. This is safe only because
            // onCreate runs just for a new database file.
            HotKeyDao.createTable(database, false);
            IMUserDao.createTable(database, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
