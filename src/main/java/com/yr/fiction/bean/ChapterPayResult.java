/*
 * Adds the chapter_list of bought chapters to the BaseResult envelope, whose Integer data is the
 * purchase outcome. The list is null when the reply leaves it out.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of a chapter purchase: data 1 means bought, with the bought chapters listed.
 */
public class ChapterPayResult extends BaseResult<Integer> {

    @SerializedName("chapter_list")
    private List<String> chapterList;

    public List<String> getChapterList() {
        return chapterList;
    }
}
