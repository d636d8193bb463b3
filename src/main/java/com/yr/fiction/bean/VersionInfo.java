/*
 * Holds the newest-version record that Gson parses from the config. Callers compare versionCode
 * with the running build, show messages and appSize, and pass downloadUrl and appMd5 on to the
 * file download.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The newest app version ("app_version" of the config). Update type 0 is optional, else forced.
 */
public class VersionInfo implements Serializable {

    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("app_size")
    private String appSize;
    /**
     * This maps from a key named messages; it is null, not empty, when the key is absent.
     */
    private String[] messages;
    @SerializedName("update_type")
    private int updateType;
    /**
     * This is compared with the downloaded file's MD5 ignoring case, so upper- or lower-case hex
     * both match.
     */
    @SerializedName("app_md5")
    private String appMd5;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppSize() {
        return appSize;
    }

    public String[] getMessages() {
        return messages;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getAppMd5() {
        return appMd5;
    }
}
