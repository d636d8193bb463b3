/*
 * The generic reply envelope that Gson fills. The getters expose code, msg and data, and
 * checkParams combines the success code with a check for data.
 */
package com.yr.fiction.bean;

import java.io.Serializable;

/**
 * The reply envelope {code, msg, data}. Code 200 is success.
 */
public class BaseResult<T> implements Serializable {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * True for a successful reply that carries data.
     */
    public boolean checkParams() {
        // A code of 200 with null data counts as failure; a reply of {code:200, msg:"ok"} gives
        // false.
        return code == 200 && data != null;
    }
}
