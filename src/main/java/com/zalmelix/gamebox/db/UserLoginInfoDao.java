/*
 * Keeps the usernames and passwords of accounts that have logged in, in the userlogin table,
 * through one shared database helper; callers look up, add or delete rows by username.
 */
package com.zalmelix.gamebox.db;

import android.content.Context;
import android.database.Cursor;

/**
 * 登录过的账号（userlogin 表）
 */
public class UserLoginInfoDao {

    private static UserLoginInfoDao instance;
    private final DBHelper helper;

    private UserLoginInfoDao(Context context) {
        helper = new DBHelper(context.getApplicationContext(), "gamebox.db", null, 1);
    }

    /**
     * The first call fixes the helper to that call's application context; contexts passed later
     * are ignored.
     */
    public static synchronized UserLoginInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginInfoDao(context);
        }
        return instance;
    }

    public boolean findUserLoginInfoByName(String username) {
        try (Cursor cursor = helper.getReadableDatabase()
                .rawQuery("select _id from userlogin where username = ?", new String[]{username})) {
            // True when at least one row has this name.
            return cursor.moveToFirst();
        }
    }

    public void saveUserLoginInfo(String username, String password) {
        // Does not check first, so saving a name twice adds another row.
        helper.getWritableDatabase().execSQL("insert into userlogin(username,password) values(?,?)",
                new Object[]{username, password});
    }

    public void deleteUserLoginByName(String username) {
        helper.getWritableDatabase().execSQL("delete from userlogin where username = ?", new Object[]{username});
    }
}
