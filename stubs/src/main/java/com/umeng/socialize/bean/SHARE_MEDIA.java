// Stand-in for Umeng social sign-in (com.umeng.socialize): the platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
