/*
 * Gson model of one channel: numeric id, Chinese and English names, an array of novel ids, a
 * status and a show count. SHOW_NUM_KEY has the same text as the show_num JSON key.
 * BookMallFragment uses it as the settings key for a local counter, which it compares against
 * showNum to decide which recommendation list to show.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

public class ChannelInfo {
    /**
     * BookMallFragment passes this key to AppContext.get and AppContext.set to keep the local
     * counter.
     */
    public static final String SHOW_NUM_KEY = "show_num";

    @SerializedName("id")
    private int id;
    @SerializedName("channel_cn")
    private String channelCn;
    @SerializedName("channel_en")
    private String channelEn;
    /**
     * Filled from the JSON array under "novel" and kept as strings.
     */
    @SerializedName("novel")

    private String[] novelIds;//书籍编号
    @SerializedName("status")
    private int status;
    /**
     * Threshold read by BookMallFragment: once the stored counter reaches this value and the
     * editor list is non-empty, the editor list is shown instead of the channel list.
     */
    @SerializedName("show_num")
    private int showNum;//推荐次数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelCn() {
        return channelCn;
    }

    public void setChannelCn(String channelCn) {
        this.channelCn = channelCn;
    }

    public String getChannelEn() {
        return channelEn;
    }

    public void setChannelEn(String channelEn) {
        this.channelEn = channelEn;
    }

    public String[] getNovelIds() {
        return novelIds;
    }

    public void setNovelIds(String[] novelIds) {
        this.novelIds = novelIds;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }
}
