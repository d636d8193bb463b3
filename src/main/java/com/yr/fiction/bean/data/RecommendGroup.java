/*
 * Gson model of the recommendation payload: two book lists and the ChannelInfo that governs them.
 * For page 0, BookMallFragment turns it into an extra group at the top and picks one of the two
 * lists by comparing a stored counter with channelInfo.showNum.
 */
package com.yr.fiction.bean.data;

import com.google.gson.annotations.SerializedName;
import com.yr.fiction.bean.ChannelInfo;

import java.util.List;

/**
 * 该展示的模块
 */
public class RecommendGroup {
    /**
     * Used by BookMallFragment while the stored counter is still below channelInfo.showNum. Each
     * time this list is picked, the counter is incremented.
     */
    @SerializedName("channel_list")
    private List<BookInfo> channelBookInfoList;
    /**
     * Chosen only when the counter has reached showNum and this list is not empty.
     */
    @SerializedName("recommend_list")
    private List<BookInfo> editorBookInfoList;
    @SerializedName("channel_info")
    private ChannelInfo channelInfo;

    public List<BookInfo> getChannelBookInfoList() {
        return channelBookInfoList;
    }

    public void setChannelBookInfoList(List<BookInfo> channelBookInfoList) {
        this.channelBookInfoList = channelBookInfoList;
    }

    public List<BookInfo> getEditorBookInfoList() {
        return editorBookInfoList;
    }

    public void setEditorBookInfoList(List<BookInfo> editorBookInfoList) {
        this.editorBookInfoList = editorBookInfoList;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }
}
