package com.dc.angry.plugin_t_translate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 翻译缓存: key为原文+目标语言的md5, 保存在SQLite中
 */
public class TranslationCache {
    private static final TranslationCache INSTANCE = new TranslationCache();
    private SQLiteOpenHelper helper;

    public static TranslationCache getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        helper = new SQLiteOpenHelper(context, "translation_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE translation (key TEXT PRIMARY KEY, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The cached translation, or null when there is none. */
    public String get(String key) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT value FROM translation WHERE key = ?", new String[]{key})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        helper.getWritableDatabase().insertWithOnConflict("translation", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
