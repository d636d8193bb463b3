/*
 * Implemented by anything that can be told to refresh with a time.
 */
package com.yf.ads.ad.factory;

public interface Refreshable {
    public void refresh(int time);
}
