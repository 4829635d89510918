/*
 * Stores saved accounts in SQLite through a private SQLiteOpenHelper. Each public method opens the
 * database, runs one statement and closes it again, so no connection stays open between calls.
 * query, queryCount and delete filter on one column equal to a bound value, and select maps each
 * row into a UserInforBean. The singleton holds no state; every method takes the context it needs.
 */
package com.a602.game602sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.db.DbTableNameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved accounts: database "s602_sdk.db", table "user_infor", columns named by DbTableNameUtils.
 * Rows come back newest first, so row 0 is the account that logged in last.
 */
public class SqlLiteUtils {

    private static final String DB_NAME = "s602_sdk.db";
    private static final String TABLE = "user_infor";
    private static SqlLiteUtils sqlLiteUtils;

    public static SqlLiteUtils getIntence() {
        if (sqlLiteUtils == null) {
            synchronized (SqlLiteUtils.class) {
                if (sqlLiteUtils == null) {
                    sqlLiteUtils = new SqlLiteUtils();
                }
            }
        }
        return sqlLiteUtils;
    }

    private SqlLiteUtils() {
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Schema version 1; onCreate runs only when the database file does not exist yet, and
            // onUpgrade does nothing.
            super(context.getApplicationContext(), DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column is TEXT and none is a key or unique, so the same account can be stored
            // more than once; the implicit rowid gives the insertion order that select sorts on.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + DbTableNameUtils.USER_NAME + " TEXT, "
                    + DbTableNameUtils.USER_PASSWORD + " TEXT, "
                    + DbTableNameUtils.USER_ID + " TEXT, "
                    + DbTableNameUtils.USER_TOKEN + " TEXT, "
                    + DbTableNameUtils.USER_SESS_TOKEN + " TEXT, "
                    + DbTableNameUtils.USER_TELE_NUMBER + " TEXT, "
                    + DbTableNameUtils.SET_PASS + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private SQLiteDatabase open(Context context) {
        // A new helper is built on each call with the application context, so a passed activity is
        // not kept.
        return new DbHelper(context).getWritableDatabase();
    }

    private static String[] args(String value) {
        // A null value is bound as "", so column=? compares against the empty string; rows whose
        // column is SQL NULL match in neither case.
        return new String[]{value == null ? "" : value};
    }

    public List<UserInforBean> queryAll(Context context) {
        return select(context, null, null);
    }

    public List<UserInforBean> query(Context context, String column, String value) {
        // column is joined into the SQL text, so it must be one of the DbTableNameUtils names;
        // only the value is bound.
        return select(context, column + "=?", args(value));
    }

    public int queryCount(Context context, String column, String value) {
        SQLiteDatabase db = open(context);
        Cursor cursor = db.query(TABLE, null, column + "=?", args(value), null, null, null);
        // Number of matching rows, e.g. 0 when no saved account has that value.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public long insert(Context context, ContentValues values) {
        SQLiteDatabase db = open(context);
        // -1 when the insert fails; the keys in values must be the table's column names.
        long row = db.insert(TABLE, null, values);
        db.close();
        return row;
    }

    public int delete(Context context, String column, String value) {
        SQLiteDatabase db = open(context);
        // Number of rows removed, 0 when none matched.
        int rows = db.delete(TABLE, column + "=?", args(value));
        db.close();
        return rows;
    }

    private List<UserInforBean> select(Context context, String selection, String[] selectionArgs) {
        List<UserInforBean> list = new ArrayList<>();
        SQLiteDatabase db = open(context);
        // rowid DESC puts the latest insert first, so index 0 of the list is the newest row.
        Cursor cursor = db.query(TABLE, null, selection, selectionArgs, null, null, "rowid DESC");
        while (cursor.moveToNext()) {
            UserInforBean bean = new UserInforBean();
            // Columns are found by name, so the mapping does not depend on their order in the
            // table.
            bean.setUser_name(cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_NAME)));
            bean.setPassword(cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_PASSWORD)));
            bean.setUser_id(cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_ID)));
            bean.setUser_token(cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_TOKEN)));
            bean.setSession_token(cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_SESS_TOKEN)));
            bean.setTele_number(cursor.getString(cursor.getColumnIndex(DbTableNameUtils.USER_TELE_NUMBER)));
            bean.setSet_pass(cursor.getString(cursor.getColumnIndex(DbTableNameUtils.SET_PASS)));
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }
}
