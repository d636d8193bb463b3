/*
 * Holds one mall section as Gson parses it: a title, a layout style, the books, and an optional
 * limited-free plan. Setters let code build or reshape a section locally, for example by replacing
 * its books or title. Its nested FreePlan keeps a countdown that callers can lower through
 * setExpire.
 */
package com.yr.fiction.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of books in the mall. Style "1" is the cover grid, anything else a list.
 */
public class MallGroup implements Serializable {

    private String title;
    private String style;
    /**
     * This is null when the reply had no data key; unlike BookInfo.getTags, the getter does not
     * replace null with an empty list.
     */
    private List<BookInfo> data;
    @SerializedName("show_more")
    private int showMore;
    @SerializedName("position_id")
    private int positionId;
    /**
     * There is no setter; the value comes only from the reply and is 0 when absent.
     */
    private int flag;
    @SerializedName("free_plan")
    private FreePlan freePlan;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<BookInfo> getData() {
        return data;
    }

    public void setData(List<BookInfo> data) {
        this.data = data;
    }

    public int getShowMore() {
        return showMore;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public int getPositionId() {
        return positionId;
    }

    public int getFlag() {
        return flag;
    }

    public FreePlan getFreePlan() {
        return freePlan;
    }

    /**
     * A limited-free period: end time in epoch seconds, expire in seconds left.
     */
    public static class FreePlan implements Serializable {
        private String id;
        /**
         * A long, because epoch seconds are read from end_time as they are sent.
         */
        @SerializedName("end_time")
        private long endTime;
        /**
         * The seconds left, as an int; setExpire lets a caller count it down, while endTime stays
         * fixed.
         */
        private int expire;

        public String getId() {
            return id;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getExpire() {
            return expire;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }
    }
}
