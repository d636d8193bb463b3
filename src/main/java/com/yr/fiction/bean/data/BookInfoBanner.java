/*
 * Adds a rec_img image string, with a getter only, to the book fields inherited from BookInfo.
 */
package com.yr.fiction.bean.data;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * 书城书籍实体，自定义的书籍实体
 *
 */
public class BookInfoBanner extends BookInfo {

    @SerializedName("rec_img")
    private String recImg;

    public String getRecImg() {
        return recImg;
    }

}
