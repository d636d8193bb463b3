/*
 * Holds one head-menu entry, with its label and icon, as Gson reads it from the asset
 * config/mall_channel.json.
 */
package com.yr.fiction.bean.data;

/**
 * One entry of the mall head menu, read from the asset config/mall_channel.json.
 */
public class MallChannel {

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
