/*
 * One chapter as Gson reads it: chapter_id and chapter_name map onto the fields, and content is
 * read under its own name. content stays null for entries that do not carry it, and chapterName is
 * the only field that can be changed after parsing.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A chapter: the list entries carry id and name, the chapter reply also its text.
 */
public class ChapterInfo implements Serializable {

    /**
     * Stays 0 when the reply has no chapter_id.
     */
    @SerializedName("chapter_id")
    private int chapterID;
    @SerializedName("chapter_name")
    private String chapterName;
    private String content;

    public int getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getContent() {
        return content;
    }
}
