/*
 * Wraps a MallGroup with two display tags, a layout format and a group kind, which
 * MallResultLocal.parse sets from the server style and from which group the data came.
 */
package com.yr.fiction.bean.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p/>
 * 逻辑实体
 */
public class MallGroupLocal extends MallGroup {

    public static final int FORMAT_HORIZONTAL = 1;
    public static final int FORMAT_VERTICAL = 2;

    /**
     * This and Group are source-only marker annotations; setFormat and setGroup store any int they
     * get, so callers must pass one of the constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Format {

    }

    public static final int GROUP_MAN = 1;
    public static final int GROUP_WOMEN = 2;
    public static final int GROUP_RANKING = 3;
    public static final int GROUP_MASTERPIECES = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Group {

    }

    private int format;
    private int group;

    //--------------------------- 构造 ---------------------------

    public MallGroupLocal(MallGroup mallGroup) {
        // Copies title, style and data through the inherited setters; with null input those stay
        // unset, and format and group stay 0, which matches no constant.
        if (mallGroup != null) {
            setTitle(mallGroup.getTitle());
            setStyle(mallGroup.getStyle());
            setData(mallGroup.getData());
        }
    }

    public MallGroupLocal() {
        this(null);
    }

    //--------------------------- Getter & Setter ---------------------------

    @Group
    public int getGroup() {
        return group;
    }

    public void setGroup(@Group int group) {
        this.group = group;
    }

    @Format
    public int getFormat() {
        return format;
    }

    public void setFormat(@Format int format) {
        this.format = format;
    }
}
