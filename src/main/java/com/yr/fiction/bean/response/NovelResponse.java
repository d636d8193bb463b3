/*
 * Gson parses every reply of these services into this, with T set to the type each call expects in
 * data.
 */
package com.yr.fiction.bean.response;

import java.io.Serializable;

/**
 * The reply envelope {ret, msg, data} of the novel services. Ret 200 is success.
 */
public class NovelResponse<T> implements Serializable {

    private int ret;
    private String msg;
    /**
     * This is null when the reply has no data key, whatever ret says.
     */
    private T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
