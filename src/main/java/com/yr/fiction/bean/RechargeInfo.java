/*
 * Holds one recharge or expense record as Gson fills it from a server reply. The annotations map
 * the snake_case keys onto the fields, and the class has only getters, so a record cannot change
 * once it is parsed.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of the recharge or expense records.
 */
public class RechargeInfo implements Serializable {

    private String money;
    @SerializedName("pay_type")
    private String payType;
    private String date;
    /**
     * Stays 0 when the reply has no chapter_num key, because Gson leaves a field it finds no key
     * for at its default.
     */
    @SerializedName("chapter_num")
    private int chapterNum;
    @SerializedName("novel_name")
    private String novelName;
    @SerializedName("book_money")
    private String bookMoney;

    public String getMoney() {
        return money;
    }

    public String getPayType() {
        return payType;
    }

    public String getDate() {
        return date;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public String getNovelName() {
        return novelName;
    }

    public String getBookMoney() {
        return bookMoney;
    }
}
