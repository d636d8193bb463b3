/*
 * Gson model holding two BookInfo lists read from the "bookshelf" and "guide" JSON keys. Either
 * list is null when its key is absent.
 */
package com.yr.fiction.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.fiction.bean.data.BookInfo;

import java.util.List;

public class FirstOpenResult {

    @SerializedName("bookshelf")
    private List<BookInfo> shelfBookList;
    @SerializedName("guide")
    private List<BookInfo> guideBookList;

    public List<BookInfo> getShelfBookList() {
        return shelfBookList;
    }

    public void setShelfBookList(List<BookInfo> shelfBookList) {
        this.shelfBookList = shelfBookList;
    }

    public List<BookInfo> getGuideBookList() {
        return guideBookList;
    }

    public void setGuideBookList(List<BookInfo> guideBookList) {
        this.guideBookList = guideBookList;
    }
}
