/*
 * Opens an SQLite database through the platform helper and, on first creation, makes a userlogin
 * table with an autoincrement id and username and password columns.
 */
package com.zalmelix.gamebox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {


    /**
     * The factory argument is not forwarded: super receives null, so the default cursor factory is
     * used whatever the caller passes.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //用户登录信息
        db.execSQL("create table if not exists userlogin(_id integer primary key autoincrement,"
                + "username String,"
                + "password String"
                + ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
