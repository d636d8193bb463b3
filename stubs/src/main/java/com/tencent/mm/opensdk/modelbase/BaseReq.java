// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the base of a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract boolean checkArgs();
}
