/*
 * Stand-in for the WeChat (Weixin) SDK: the common type of the requests that IWXAPI.sendReq takes.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
