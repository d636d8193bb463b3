/*
 * Keeps the shelf as the table shelf in shelf.db, with one row per book id, read newest first.
 * Callers go through the single instance; insert, delete and update each post a CollectionEvent
 * after writing, carrying the rows turned back into BookInfo. Subscribers thus see a change only
 * after the database holds it.
 */
package com.yr.fiction.dao.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.yr.fiction.AppContext;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.event.CollectionEvent;
import com.yr.fiction.dao.bean.BookInfoDatabase;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shelf, kept in SQLite. Every change is posted as a CollectionEvent (288 added, 289 removed,
 * 290 time updated) with the books under "set", so the screens that show the shelf follow it.
 */
public class BookInfoDatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE = "shelf";
    /**
     * All callers share this one helper, and so share its database connection.
     */
    private static BookInfoDatabaseHelper instance;

    private BookInfoDatabaseHelper() {
        // The version is fixed at 1, so onCreate runs only when shelf.db does not exist yet.
        super(AppContext.getInstance(), "shelf.db", null, 1);
    }

    /**
     * This is synchronized so that two threads calling it at once cannot each build a helper.
     */
    public static synchronized BookInfoDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new BookInfoDatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on id keeps one row per book; insert depends on it to replace a row
        // instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, name TEXT, author TEXT, cover TEXT,"
                + " description TEXT, type TEXT, chapter TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean container(String id) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id"}, "id = ?", new String[]{id},
                null, null, null);
        try {
            // moveToFirst is false on an empty result, so this is true exactly when a row with
            // that id exists; the cursor is closed either way.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public List<BookInfoDatabase> findAll() {
        List<BookInfoDatabase> list = new ArrayList<>();
        // The null column list selects every column, and time DESC puts the most recently added or
        // updated book first; an empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new BookInfoDatabase(cursor.getString(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("author")),
                        cursor.getString(cursor.getColumnIndexOrThrow("cover")),
                        cursor.getString(cursor.getColumnIndexOrThrow("description")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("chapter")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("time"))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void insert(BookInfoDatabase book) {
        insert(Collections.singletonList(book));
    }

    /**
     * Puts the books on the shelf (a book already there is replaced); a book without a time gets
     * the present one.
     */
    public void insert(List<BookInfoDatabase> books) {
        SQLiteDatabase db = getWritableDatabase();
        // All books are written in one transaction; if the loop throws, endTransaction rolls back
        // without setTransactionSuccessful and no row is kept.
        db.beginTransaction();
        try {
            for (BookInfoDatabase book : books) {
                // This stamps the caller's own object, so the event below carries the new time;
                // for example, a BookInfo with time 0 enters with the present milliseconds.
                if (book.getTime() <= 0) {
                    book.setTime(System.currentTimeMillis());
                }
                // CONFLICT_REPLACE turns a second insert of the same id into a full overwrite of
                // that row, including its time.
                db.insertWithOnConflict(TABLE, null, values(book), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The event is posted only after the transaction has ended, so a subscriber that queries
        // again sees the new rows.
        post(CollectionEvent.ACTION_ADDED, books);
    }

    public void delete(BookInfoDatabase book) {
        delete(Collections.singletonList(book));
    }

    public void delete(List<BookInfoDatabase> books) {
        SQLiteDatabase db = getWritableDatabase();
        // Each row is deleted on its own, without a transaction; an id that is not on the shelf
        // deletes nothing but is still named in the event.
        for (BookInfoDatabase book : books) {
            db.delete(TABLE, "id = ?", new String[]{book.getId()});
        }
        post(CollectionEvent.ACTION_REMOVED, books);
    }

    public void update(BookInfoDatabase book) {
        // All columns of the row with this id are overwritten; when no row matches, nothing is
        // written but ACTION_UPDATED is still posted.
        getWritableDatabase().update(TABLE, values(book), "id = ?", new String[]{book.getId()});
        post(CollectionEvent.ACTION_UPDATED, Collections.singletonList(book));
    }

    private static ContentValues values(BookInfoDatabase book) {
        ContentValues values = new ContentValues();
        values.put("id", book.getId());
        values.put("name", book.getName());
        values.put("author", book.getAuthor());
        values.put("cover", book.getCover());
        values.put("description", book.getDescription());
        values.put("type", book.getType());
        values.put("chapter", book.getChapter());
        values.put("time", book.getTime());
        return values;
    }

    /**
     * Rebuilds BookInfo objects from the rows so subscribers receive one type for every action; an
     * ArrayList of Serializable books is what putSerializable can store.
     */
    private static void post(int action, List<BookInfoDatabase> books) {
        ArrayList<BookInfo> set = new ArrayList<>();
        for (BookInfoDatabase book : books) {
            set.add(BookInfo.parse(book));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", set);
        CollectionEvent event = new CollectionEvent();
        event.setAction(action);
        event.setBundle(bundle);
        EventBus.getDefault().post(event);
    }
}
