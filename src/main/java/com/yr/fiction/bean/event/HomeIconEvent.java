/*
 * Event carrying one boolean flag, isRefresh, false unless the sender sets it.
 */
package com.yr.fiction.bean.event;

public class HomeIconEvent {

    public boolean isRefresh = false;

}
