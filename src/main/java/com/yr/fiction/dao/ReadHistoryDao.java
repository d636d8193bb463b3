/*
 * Maps ReadHistory objects to rows of READ_HISTORY and back for greenDAO. Properties gives each
 * column an ordinal, and that order is kept three times: in the CREATE statement, in bindValues
 * (ordinal + 1) and in readEntity (offset + ordinal). A column added in one place must be added to
 * all three. The key is the book's own text id, so saving a book that already has a row updates
 * that row instead of adding one.
 */
package com.yr.fiction.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yr.fiction.dao.bean.ReadHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to the READ_HISTORY table, one row per book (the book id is the key).
 */
public class ReadHistoryDao extends AbstractDao<ReadHistory, String> {

    public static final String TABLENAME = "READ_HISTORY";

    public static class Properties {
        /**
         * The true marks this as the primary key; it is the id the shelf and the server use for
         * the book.
         */
        public static final Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public static final Property Cover = new Property(3, String.class, "cover", false, "COVER");
        /**
         * Because this is a primitive int, a row with no chapter recorded reads back as 0.
         */
        public static final Property LastChapterIndex = new Property(4, int.class, "lastChapterIndex", false, "LAST_CHAPTER_INDEX");
        public static final Property LastChapterName = new Property(5, String.class, "lastChapterName", false, "LAST_CHAPTER_NAME");
        public static final Property LastContent = new Property(6, String.class, "lastContent", false, "LAST_CONTENT");
        public static final Property Time = new Property(7, long.class, "time", false, "TIME");
        public static final Property Type = new Property(8, String.class, "type", false, "TYPE");
    }

    public ReadHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * LAST_CHAPTER_INDEX and TIME are NOT NULL because they map to primitive int and long;
     * readEntity therefore reads them without an isNull check.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"READ_HISTORY\" ("
                + "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL, \"NAME\" TEXT, \"AUTHOR\" TEXT, \"COVER\" TEXT,"
                + " \"LAST_CHAPTER_INDEX\" INTEGER NOT NULL, \"LAST_CHAPTER_NAME\" TEXT, \"LAST_CONTENT\" TEXT,"
                + " \"TIME\" INTEGER NOT NULL, \"TYPE\" TEXT)");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ReadHistory entity) {
        // greenDAO reuses statements, so the bindings of the previous entity are cleared before
        // new ones are set.
        stmt.clearBindings();
        // Statement indexes start at 1, one more than the Property ordinals: BookId (ordinal 0)
        // binds at 1, and Type (ordinal 8) binds at 9.
        bindText(stmt, 1, entity.getBookId());
        bindText(stmt, 2, entity.getName());
        bindText(stmt, 3, entity.getAuthor());
        bindText(stmt, 4, entity.getCover());
        stmt.bindLong(5, entity.getLastChapterIndex());
        bindText(stmt, 6, entity.getLastChapterName());
        bindText(stmt, 7, entity.getLastContent());
        stmt.bindLong(8, entity.getTime());
        bindText(stmt, 9, entity.getType());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ReadHistory entity) {
        // The plain SQLite statement is wrapped so that both overloads share one list of bindings.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * bindString does not accept null, so a null field is written as SQL NULL instead.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice of the cursor.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected ReadHistory readEntity(Cursor cursor, int offset) {
        ReadHistory entity = new ReadHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ReadHistory entity, int offset) {
        // Each value is read at offset plus its Property ordinal; for example, with offset 0, NAME
        // is column 1 and TYPE is column 8.
        entity.setBookId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastChapterIndex(cursor.getInt(offset + 4));
        entity.setLastChapterName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected String updateKeyAfterInsert(ReadHistory entity, long rowId) {
        // The key is the book id the entity already carries, so the SQLite row id is ignored.
        return entity.getBookId();
    }

    @Override
    protected String getKey(ReadHistory entity) {
        return entity == null ? null : entity.getBookId();
    }

    @Override
    protected boolean hasKey(ReadHistory entity) {
        // A history without a book id counts as having no key; the table's NOT NULL primary key
        // rejects such a row on insert.
        return entity.getBookId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // This allows update() and the entity cache to change rows that are already stored.
        return true;
    }
}
