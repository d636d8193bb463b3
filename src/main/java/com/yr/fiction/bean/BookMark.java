/*
 * Bookmark record with public fields; desc starts as an empty string rather than null, while title
 * starts as null.
 */
package com.yr.fiction.bean;

import java.io.Serializable;

public class BookMark implements Serializable {

    public String title;

    public String desc = "";

    public int chapter;

    public int startPos;

    public int endPos;
}
