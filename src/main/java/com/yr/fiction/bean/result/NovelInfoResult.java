/*
 * Holds one BookInfo and a list of recommended BookInfo; both getters return null until set, since
 * no default list is created.
 */
package com.yr.fiction.bean.result;

import com.yr.fiction.bean.data.BookInfo;

import java.util.List;

public class NovelInfoResult {

    private BookInfo info;
    private List<BookInfo> recommend;

    public BookInfo getInfo() {
        return info;
    }

    public void setInfo(BookInfo info) {
        this.info = info;
    }

    public List<BookInfo> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<BookInfo> recommend) {
        this.recommend = recommend;
    }

}
