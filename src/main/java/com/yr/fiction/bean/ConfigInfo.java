/*
 * Top-level app config parsed by Gson, bundling version, user, pay, ad, tab and price-list data,
 * each read from the JSON key named in its @SerializedName. Every field stays null until filled,
 * so callers check before use.
 */
package com.yr.fiction.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfigInfo implements Serializable {

    public VersionInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(VersionInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @SerializedName("app_version")
    private VersionInfo updateInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The key vip_info fills a UserInfo, not a PayVipInfo.
     */
    @SerializedName("vip_info")
    private UserInfo userInfo;

    public PayInfo getPaySetting() {
        return paySetting;
    }

    public void setPaySetting(PayInfo paySetting) {
        this.paySetting = paySetting;
    }

    @SerializedName("pay_setting")
    private PayInfo paySetting;

    public List<PayVipInfo> getVipRules() {
        return vipRules;
    }

    public void setVipRules(List<PayVipInfo> vipRules) {
        this.vipRules = vipRules;
    }

    /**
     * vip_list and recharge_list both parse into PayVipInfo, so one item type serves both lists.
     */
    @SerializedName("vip_list")
    private List<PayVipInfo> vipRules;

    public AdConfigInfo getAdConfigInfo() {
        return adConfigInfo;
    }

    public void setAdConfigInfo(AdConfigInfo adConfigInfo) {
        this.adConfigInfo = adConfigInfo;
    }

    @SerializedName("ad_control")
    private AdConfigInfo adConfigInfo;

    @SerializedName("middle_tab_web")
    private TabInfo tabInfo;

    public TabInfo getTabInfo() {return tabInfo;}

    public void setTabInfo(TabInfo tabInfo) {this.tabInfo = tabInfo;}

    /**
     * This list has a getter but no setter, so its value comes from deserialization rather than
     * from code.
     */
    @SerializedName("recharge_list")
    private List<PayVipInfo> recharges;

    public List<PayVipInfo> getRecharges() {
        return recharges;
    }

}
