/*
 * Pay settings from the config response: a feedback message plus three int flags, each read from
 * the JSON key named in its @SerializedName.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayInfo implements Serializable {
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SerializedName("feedback_message")
    private String message;

    public int getIsWeixinPay() {
        return isWeixinPay;
    }

    public void setIsWeixinPay(int isWeixinPay) {
        this.isWeixinPay = isWeixinPay;
    }

    /**
     * An int field keeps its default 0 when its key is missing from the JSON, so a missing flag
     * reads the same as a flag sent as 0.
     */
    @SerializedName("is_weixin_pay")
    private int isWeixinPay;

    public int getIsAliPay() {
        return isAliPay;
    }

    public void setIsAliPay(int isAliPay) {
        this.isAliPay = isAliPay;
    }

    @SerializedName("is_ali_pay")
    private int isAliPay;

    public int getDefaultPay() {
        return defaultPay;
    }

    public void setDefaultPay(int defaultPay) {
        this.defaultPay = defaultPay;
    }

    @SerializedName("default_pay")
    private int defaultPay;
}
