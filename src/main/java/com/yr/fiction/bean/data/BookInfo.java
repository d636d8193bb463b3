/*
 * Holds a book from three sources: Gson parses it from server replies, parse rebuilds it from a
 * shelf row, and ReadHistory.toBookInfo rebuilds it from a history row. The last two fill only
 * some fields, so every other field stays null or 0 on a book that did not come from the server.
 * Equality and hashing use only the id, so lists and sets treat two copies of one book from
 * different sources as the same book.
 */
package com.yr.fiction.bean.data;

import com.google.gson.annotations.SerializedName;
import com.yr.fiction.dao.bean.BookInfoDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One book as the server sends it, and as the shelf keeps it. Ids are numeric text; an imported
 * local book uses its file path as id. Two BookInfo objects are equal when their ids are.
 */
public class BookInfo implements Serializable {

    private String id;
    private String name;
    private String author;
    private String cover;
    private String description;
    private String type;
    private String update;
    private String words;
    /**
     * Number of the newest chapter, as text.
     */
    private String chapter;
    /**
     * This is null when a book was built locally or the reply had no tags key; getTags replaces
     * that with an empty list.
     */
    private List<String> tags;
    @SerializedName("catalog")
    private List<String> catalogSet;
    private int hit;
    private String vip;
    @SerializedName("novel_chapter_ispay")
    private String novelChapterIspay;
    @SerializedName("chapter_free_num")
    private int chapterFreeNum;
    @SerializedName("pay_price")
    private String payPrice;
    @SerializedName("pay_faker_price")
    private String payFakerPrice;

    // Kept by the app, not sent by the server.
    private int from;
    /**
     * Gson leaves this 0 because server replies do not carry it; only setReadChapter changes it.
     */
    private int readChapter;
    /**
     * The time in milliseconds that the shelf sorts by; BookInfoDatabaseHelper.insert stamps the
     * present time when this is 0 or less.
     */
    private long time;

    /**
     * Copies only the eight fields a shelf row stores, so a book rebuilt this way has no tags,
     * prices, hit count or reading progress.
     */
    public static BookInfo parse(BookInfoDatabase database) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.id = database.getId();
        bookInfo.name = database.getName();
        bookInfo.author = database.getAuthor();
        bookInfo.cover = database.getCover();
        bookInfo.description = database.getDescription();
        bookInfo.type = database.getType();
        bookInfo.chapter = database.getChapter();
        bookInfo.time = database.getTime();
        return bookInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdate() {
        return update;
    }

    public String getWords() {
        return words;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    /**
     * Never null: a book without tags (one from the shelf, say) has an empty, changeable list.
     */
    public List<String> getTags() {
        // The list is created on first call and kept, so items a caller adds to it stay on this
        // book.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public List<String> getCatalogSet() {
        // This works the same way as getTags: the first call creates and keeps an empty list when
        // the reply had no catalog.
        if (catalogSet == null) {
            catalogSet = new ArrayList<>();
        }
        return catalogSet;
    }

    /**
     * This returns the raw count; Gson sets it to 0 when the reply has no hit key.
     */
    public int getHitInInt() {
        return hit;
    }

    public String getVip() {
        return vip;
    }

    public String getNovelChapterIspay() {
        return novelChapterIspay;
    }

    public int getChapterFreeNum() {
        return chapterFreeNum;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getPayFakerPrice() {
        return payFakerPrice;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getReadChapter() {
        return readChapter;
    }

    public void setReadChapter(int readChapter) {
        this.readChapter = readChapter;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BookInfo)) {
            return false;
        }
        // A book with a null id equals no other object, not even another book with a null id; only
        // the identity check above makes it equal to itself.
        return id != null && id.equals(((BookInfo) o).id);
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0; this matches equals, since equal books always share a non-null id
        // and so share its hash.
        return id == null ? 0 : id.hashCode();
    }
}
