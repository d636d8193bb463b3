/*
 * Holds the title and address of the middle tab's page, read from the config. Gson fills both
 * fields by their own names, and nothing sets them afterwards.
 */
package com.yr.fiction.bean;

import java.io.Serializable;

/**
 * The middle tab's web page ("middle_tab_web" of the config).
 */
public class TabInfo implements Serializable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
