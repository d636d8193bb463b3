/*
 * Gson model of the server's answer to a fetch.
 */
package com.yf.ads.comm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's answer: the ads, and the advertiser settings shared by them.
 */
public class AdResponse {

    private List<AdItem> items;
    private AdConfig config;

    public List<AdItem> getItems() {
        // A missing items key is replaced by an empty list, so callers can call isEmpty directly.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public AdConfig getConfig() {
        return config;
    }
}
