/*
 * Holds the fields of a WeChat payment order, which Gson fills under names that match the JSON
 * keys exactly. Every field is a String, timestamp included, and none can be changed after
 * parsing.
 */
package com.yr.fiction.bean;

import java.io.Serializable;

/**
 * A WeChat payment order as the server prepares it.
 */
public class OrderInfo implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
