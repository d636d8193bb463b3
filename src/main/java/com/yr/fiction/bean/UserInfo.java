/*
 * Holds the user record that Gson parses from the config and the login replies. Every field but
 * the coin balance is read-only after parsing, so code that shows the user reads it as the server
 * sent it.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user (or the guest), sent as "vip_info" in the config and by the login replies.
 */
public class UserInfo implements Serializable {

    /**
     * There is no SerializedName here, so Gson only fills this from a key spelled exactly uId;
     * getuId reads it.
     */
    private int uId;
    @SerializedName("user_name")
    private String userName;
    private String avatar;
    @SerializedName("is_vip")
    private int isVip;
    /**
     * Days of VIP left.
     */
    private int left;
    @SerializedName("left_in_date")
    private String leftInDate;
    @SerializedName("surplus_coin_num")
    private String surplusCoinNum;
    @SerializedName("mession_set")
    private List<Integer> messionSet;
    /**
     * Gson reads is_exit as a JSON boolean into this field, unlike is_vip, which arrives as an
     * int.
     */
    @SerializedName("is_exit")
    private boolean exit;

    public int getuId() {
        return uId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getLeft() {
        return left;
    }

    public String getLeftInDate() {
        return leftInDate;
    }

    public String getSurplusCoinNum() {
        return surplusCoinNum;
    }

    /**
     * This is the only setter, so the coin balance is the one value that can be replaced locally
     * after the record is parsed.
     */
    public void setSurplusCoinNum(String surplusCoinNum) {
        this.surplusCoinNum = surplusCoinNum;
    }

    public List<Integer> getMessionSet() {
        return messionSet;
    }

    public boolean isExit() {
        return exit;
    }
}
