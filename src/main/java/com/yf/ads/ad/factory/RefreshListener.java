/*
 * Callback that receives a refresh carrying one int time value.
 */
package com.yf.ads.ad.factory;

public interface RefreshListener {
    void onRefresh(int time);
}
