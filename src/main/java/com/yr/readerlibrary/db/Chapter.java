/*
 * Value holder for one chapter: its title and the long offset where it starts, read through
 * getters.
 */
package com.yr.readerlibrary.db;

public class Chapter {

    /**
     * 章节标题
     */
    private String title;

    /**
     * 起始位置
     */
    private long offset;

    public String getTitle() {
        return title;
    }

    public long getOffset() {
        return offset;
    }
}
