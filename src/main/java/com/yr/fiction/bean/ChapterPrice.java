/*
 * Carries one value, real_price, which Gson reads into realPrice; it stays 0 when the reply lacks
 * it.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The price, in book coins, of the chapters asked about.
 */
public class ChapterPrice implements Serializable {

    @SerializedName("real_price")
    private int realPrice;

    public int getRealPrice() {
        return realPrice;
    }
}
