/*
 * One priced plan entry as parsed by Gson; amounts, days and discount are kept as strings, so any
 * arithmetic needs the caller to parse them first.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayVipInfo implements Serializable {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * The annotation names the same key as the field, so it pins the key in place if the field is
     * renamed.
     */
    @SerializedName("money")
    private String money;

    public String getDayMoney() {
        return dayMoney;
    }

    public void setDayMoney(String dayMoney) {
        this.dayMoney = dayMoney;
    }

    /**
     * The field name differs from its key daily_price; keep the annotation when renaming.
     */
    @SerializedName("daily_price")
    private String dayMoney;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    private String discount;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    private String day;

    public String getPreferentialName() {
        return preferentialName;
    }

    public void setPreferentialName(String preferentialName) {
        this.preferentialName = preferentialName;
    }

    @SerializedName("preferential_name")
    private String preferentialName;

    public String getPreferentialMoney() {
        return preferentialMoney;
    }

    public void setPreferentialMoney(String preferentialMoney) {
        this.preferentialMoney = preferentialMoney;
    }

    @SerializedName("preferential_money")
    private String preferentialMoney;
    /**
     * These two have getters but no setters, so their values are filled by deserialization.
     */
    @SerializedName("gift_book_money")
    private String giftBookMoney;

    @SerializedName("book_money")
    private String bookMoney;

    public String getGiftBookMoney() {
        return giftBookMoney;
    }

    public String getBookMoney() {
        return bookMoney;
    }
}
