/*
 * Holds one READ_HISTORY row; ReadHistoryDao fills and reads it field by field. A history is
 * started from a BookInfo, the reader sets the progress fields, and toBookInfo gives back a book
 * that is only good enough to list or reopen.
 */
package com.yr.fiction.dao.bean;

import com.yr.fiction.bean.data.BookInfo;

/**
 * Where reading of one book last stopped: the chapter (0-based), its name, the first line of the
 * page, and when.
 */
public class ReadHistory {

    private String bookId;
    private String name;
    private String author;
    private String cover;
    private int lastChapterIndex;
    private String lastChapterName;
    private String lastContent;
    private long time;
    private String type;

    /**
     * ReadHistoryDao.readEntity needs this empty constructor and then fills every field through
     * the setters.
     */
    public ReadHistory() {
    }

    /**
     * Copies only the book's identity fields; the chapter index and time stay 0 and the chapter
     * name and content stay null until they are set.
     */
    public ReadHistory(BookInfo bookInfo) {
        bookId = bookInfo.getId();
        name = bookInfo.getName();
        author = bookInfo.getAuthor();
        cover = bookInfo.getCover();
        type = bookInfo.getType();
    }

    /**
     * The book returned has no description, chapter, time or tags; its getTags still gives an
     * empty list.
     */
    public BookInfo toBookInfo() {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setId(bookId);
        bookInfo.setName(name);
        bookInfo.setAuthor(author);
        bookInfo.setCover(cover);
        bookInfo.setType(type);
        return bookInfo;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getLastChapterIndex() {
        return lastChapterIndex;
    }

    public void setLastChapterIndex(int lastChapterIndex) {
        this.lastChapterIndex = lastChapterIndex;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
