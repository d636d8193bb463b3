/*
 * Gson model of the shared settings, holding the URL of the advertiser's logo.
 */
package com.yf.ads.comm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Settings of an ad answer that all its ads share.
 */
public class AdConfig {

    @SerializedName("logo_url")
    private String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }
}
