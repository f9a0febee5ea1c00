/*
 * Stand-in for the WeChat (Weixin) SDK: a web page to share.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
