/*
 * Holds a category, either parsed by Gson from the server or built in code through the
 * two-argument constructor for the app's fixed lists.
 */
package com.yr.fiction.bean.data;

import java.io.Serializable;

/**
 * A book category. Negative ids ("-1" to "-7") name the app's fixed lists, not server categories.
 */
public class MallClassify implements Serializable {

    private String id;
    private String name;
    private String icon;
    private int flag;

    /**
     * Gson uses this constructor; it leaves every field null or 0.
     */
    public MallClassify() {
    }

    /**
     * Leaves icon null and flag 0, so callers that build a fixed list must set flag themselves if
     * they need it.
     */
    public MallClassify(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
