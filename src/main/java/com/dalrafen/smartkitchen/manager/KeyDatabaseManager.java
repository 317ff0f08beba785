/*
 * Keeps search words in one SQLite table ordered by an autoincrement id. saveKey deletes any row
 * with the same word and inserts it anew in one transaction, so the newest id marks the latest
 * search. queryAllKeys reads the words in id order. A single shared instance, built lazily on the
 * application context, serves all callers.
 */
package com.dalrafen.smartkitchen.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.database.bean.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history, in a small SQLite database. Each word is kept once; searching it again
 * moves it to the end. Lists come oldest first.
 */
public class KeyDatabaseManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "search_keys.db";
    private static final String TABLE = "search_key";
    /**
     * Built on first use by getInstance and never released.
     */
    private static KeyDatabaseManager instance;

    private KeyDatabaseManager(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * synchronized, so two threads cannot each build an instance.
     */
    public static synchronized KeyDatabaseManager getInstance() {
        if (instance == null) {
            instance = new KeyDatabaseManager(KitchenDiaryApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an id, so a word saved again always sorts after every older
        // row.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveKey(String key) {
        SQLiteDatabase db = getWritableDatabase();
        // Delete and insert commit together; if either fails, endTransaction rolls both back and
        // the old row stays.
        db.beginTransaction();
        try {
            // Example: with history a, b, c, saving a again gives b, c, a.
            db.delete(TABLE, "key = ?", new String[]{key});
            ContentValues values = new ContentValues();
            values.put("key", key);
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Key> queryAllKeys() {
        List<Key> keys = new ArrayList<>();
        // Ordered by _id, so the oldest search comes first; try-with-resources closes the cursor
        // even if reading throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"key"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                keys.add(new Key(cursor.getString(0)));
            }
        }
        return keys;
    }

    public void deleteAllKeys() {
        // Empties the table; ids keep rising afterwards, as AUTOINCREMENT remembers the highest
        // one used.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
