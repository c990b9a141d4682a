/*
 * Opens an SQLite file with two tables, the user session table and a cache of JSON strings keyed
 * by id. addJsonCache and getJsonCache write and read that cache. migrationToPreference reads the
 * first user row into a UserModel, saves it through GeneralPreference and clears that preference's
 * migration flag. SQLiteOpenHelper calls onCreate on the first open and onUpgrade when
 * DATABASE_VERSION rises.
 */
package com.mellato.realcom.handler.sessiondb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;

/**
 * The app's local SQLite store: the session of the signed-in user as older versions kept it (now
 * moved to GeneralPreference) and a cache of raw JSON answers.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops both tables
     * along with their data.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "realcom_api";

    // The old session table: one row for the signed-in user
    private static final String TABLE_USER = "user";
    /**
     * Also the primary key of the cache table, where it holds the cache id.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_ROLE = "role";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_PICTURE = "picture";
    private static final String KEY_ENC_EMAIL = "enc_email";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NIMP = "nimp";
    private static final String KEY_STUDY = "study";
    private static final String KEY_EDU = "edu";

    private static final String TABLE_JSON_CACHE = "json_cache";
    private static final String KEY_JSON = "json";

    /**
     * Kept for migrationToPreference, which builds a GeneralPreference from it.
     */
    private final Context context;

    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, and the id primary key allows one row per id.
        db.execSQL("CREATE TABLE " + TABLE_USER + "("
                + KEY_ID + " TEXT PRIMARY KEY," + KEY_ROLE + " TEXT," + KEY_NAME + " TEXT,"
                + KEY_EMAIL + " TEXT," + KEY_IDENTIFIER + " TEXT," + KEY_PICTURE + " TEXT,"
                + KEY_ENC_EMAIL + " TEXT," + KEY_TOKEN + " TEXT," + KEY_PHONE + " TEXT,"
                + KEY_NIMP + " TEXT," + KEY_STUDY + " TEXT," + KEY_EDU + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_JSON_CACHE + "("
                + KEY_ID + " TEXT PRIMARY KEY," + KEY_JSON + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is copied over: the session row and every cached answer are lost, and onCreate
        // rebuilds empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_JSON_CACHE);
        onCreate(db);
    }

    /**
     * Stores json under id, replacing what was stored there before.
     */
    public void addJsonCache(String id, String json) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_JSON, json);
        SQLiteDatabase db = getWritableDatabase();
        // CONFLICT_REPLACE deletes any row with the same id and inserts the new one, so each id
        // holds at most one entry.
        db.insertWithOnConflict(TABLE_JSON_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The cached JSON under the key "json"; the map holds no entry when nothing is cached for id.
     */
    public HashMap<String, String> getJsonCache(String id) {
        HashMap<String, String> cache = new HashMap<>();
        // id is bound to the ? placeholder rather than pasted into the SQL.
        Cursor cursor = getReadableDatabase().query(TABLE_JSON_CACHE, new String[]{KEY_JSON},
                KEY_ID + " = ?", new String[]{id}, null, null, null);
        // The id is the primary key, so at most one row can match.
        if (cursor.moveToFirst()) {
            cache.put(KEY_JSON, cursor.getString(0));
        }
        cursor.close();
        return cache;
    }

    /**
     * Moves the session kept in the old user table into GeneralPreference as the UserModel, and
     * marks the migration done.
     */
    public void migrationToPreference() {
        GeneralPreference preference = new GeneralPreference(context, new GsonUtil());
        // The last argument is a LIMIT of 1, so only the first row is read.
        Cursor cursor = getReadableDatabase().query(TABLE_USER, null, null, null, null, null, null, "1");
        if (cursor.moveToFirst()) {
            UserModel user = new UserModel();
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, which
            // stops the migration before the flag is cleared.
            user.setId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ID)));
            user.setRole(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ROLE)));
            user.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
            user.setEmail(cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMAIL)));
            user.setIdentifier(cursor.getString(cursor.getColumnIndexOrThrow(KEY_IDENTIFIER)));
            user.setPicture(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PICTURE)));
            user.setEncEmail(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ENC_EMAIL)));
            user.setToken(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TOKEN)));
            user.setPhone(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PHONE)));
            user.setNimp(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NIMP)));
            user.setStudy(cursor.getString(cursor.getColumnIndexOrThrow(KEY_STUDY)));
            user.setEdu(cursor.getString(cursor.getColumnIndexOrThrow(KEY_EDU)));
            preference.setUserModel(user);
        }
        cursor.close();
        // The migration is marked done whether or not a row existed.
        preference.setNeedMigrationToPreference(false);
    }
}
