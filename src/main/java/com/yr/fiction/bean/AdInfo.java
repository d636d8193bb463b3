/*
 * One ad slot, read by Gson from the server config: the source that serves it, the app and
 * placement ids for that source, and its chapter_interval value. There are no setters, so only
 * parsing fills these fields.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ad slot of "ad_control": from 2 is the app's own ad module, anything else the GDT SDK.
 */
public class AdInfo implements Serializable {

    private int from;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("p_id")
    private String pId;
    /**
     * Stays 0 when the JSON has no chapter_interval.
     */
    @SerializedName("chapter_interval")
    private int chapterInterval;

    public int getFrom() {
        return from;
    }

    public String getAppId() {
        return appId;
    }

    public String getpId() {
        return pId;
    }

    public int getChapterInterval() {
        return chapterInterval;
    }
}
