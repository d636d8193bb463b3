/*
 * Holds one shelf row as BookInfoDatabaseHelper reads and writes it. parse turns a BookInfo into a
 * row, and BookInfo.parse turns a row back, so only the eight fields here survive a trip through
 * the shelf.
 */
package com.yr.fiction.dao.bean;

import com.yr.fiction.bean.data.BookInfo;

/**
 * One row of the shelf table: the book's own fields and the time it was last put on or read.
 */
public class BookInfoDatabase {

    private String id;
    private String name;
    private String author;
    private String cover;
    private String description;
    private String type;
    private String chapter;
    /**
     * The time is in milliseconds; findAll sorts by it, newest first, and insert replaces 0 or
     * less with the present time.
     */
    private long time;

    public BookInfoDatabase(String id, String name, String author, String cover, String description,
                            String type, String chapter, long time) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.cover = cover;
        this.description = description;
        this.type = type;
        this.chapter = chapter;
        this.time = time;
    }

    /**
     * Copies the BookInfo's time as it is; a book that never had setTime called carries 0, so
     * insert stamps it.
     */
    public static BookInfoDatabase parse(BookInfo bookInfo) {
        return new BookInfoDatabase(bookInfo.getId(), bookInfo.getName(), bookInfo.getAuthor(), bookInfo.getCover(),
                bookInfo.getDescription(), bookInfo.getType(), bookInfo.getChapter(), bookInfo.getTime());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getChapter() {
        return chapter;
    }

    public long getTime() {
        return time;
    }

    /**
     * This is the only setter; insert uses it to stamp a row that arrives without a time.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
