/*
 * Serializable Gson model of a column, holding only an id and a name read from the position_id and
 * position_name JSON keys. The static parseType maps a type and a sex flag onto fixed codes and
 * returns ERROR_TYPE for any type it does not handle.
 */
package com.yr.fiction.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *模块名称   栏目
 */
public class Position implements Serializable {

    public static final int ERROR_TYPE = -1;//不认识的栏目

    //id
    @SerializedName("position_id")
    private String id;
    //名称
    @SerializedName("position_name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 已废弃
     */
    @Deprecated
    public static int parseType(int type, int sex) {
        // Types 3 to 7 map to 401 to 405 when sex is 1, and to 411 to 415 for any other sex value.
        // For example, type 4 with sex 2 gives 412, and type 8 gives ERROR_TYPE.
        int pType;
        switch (type) {
            case 3:
                pType = sex == 1 ? 401 : 411;
                break;
            case 4:
                pType = sex == 1 ? 402 : 412;
                break;
            case 5:
                pType = sex == 1 ? 403 : 413;
                break;
            case 6:
                pType = sex == 1 ? 404 : 414;
                break;
            case 7:
                pType = sex == 1 ? 405 : 415;
                break;
            default:
                pType = ERROR_TYPE;
                break;
        }

        return pType;
    }
}
