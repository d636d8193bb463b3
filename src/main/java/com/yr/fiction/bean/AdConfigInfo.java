/*
 * Holds the ad settings parsed from a config response, one AdInfo per placement, each mapped by
 * Gson from the JSON key named in its @SerializedName; a slot stays null when its key is absent
 * from the JSON.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of this object works only if AdInfo is Serializable too, since each of its
 * fields is written along with it.
 */
public class AdConfigInfo implements Serializable {

    public AdInfo getSplash() {
        return splash;
    }

    public void setSplash(AdInfo splash) {
        this.splash = splash;
    }

    @SerializedName("splash")
    private AdInfo splash;

    public AdInfo getNovelDes() {
        return novelDes;
    }

    public void setNovelDes(AdInfo novelDes) {
        this.novelDes = novelDes;
    }

    @SerializedName("novel_des")
    private AdInfo novelDes;

    public AdInfo getNovelRead() {
        return novelRead;
    }

    public void setNovelRead(AdInfo novelRead) {
        this.novelRead = novelRead;
    }

    /**
     * The JSON key differs from the field name here; renaming the field is harmless, but the key
     * string must match what the server sends.
     */
    @SerializedName("new_reader_ads")
    private AdInfo novelRead;

    public AdInfo getExit() {
        return exit;
    }

    public void setExit(AdInfo exit) {
        this.exit = exit;
    }

    @SerializedName("exit")
    private AdInfo exit;

    public AdInfo getReaderBanner() {
        return readerBanner;
    }

    public void setReaderBanner(AdInfo readerBanner) {
        this.readerBanner = readerBanner;
    }

    @SerializedName("reader_banner")
    private AdInfo readerBanner;

    public AdInfo getBookstore() {
        return bookstore;
    }

    public void setBookstore(AdInfo bookstore) {
        this.bookstore = bookstore;
    }

    @SerializedName("bookstore")
    private AdInfo bookstore;
}
