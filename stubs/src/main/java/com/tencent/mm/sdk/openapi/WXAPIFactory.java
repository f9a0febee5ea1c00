/*
 * Stand-in for the WeChat (Weixin) SDK: makes IWXAPI handles. The WeChat app counts as not
 * installed unless a test calls setWXAppInstalled(true); registerApp and sendReq are accepted and
 * the last request is kept for getLastReq().
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile boolean appInstalled;
    private static volatile BaseReq lastReq;

    /** Test hook: whether the WeChat app counts as installed. */
    public static void setWXAppInstalled(boolean installed) {
        appInstalled = installed;
    }

    /** Test hook: the last request sent through any handle, or null. */
    public static BaseReq getLastReq() {
        return lastReq;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored, so every handle acts alike; with checkSignature the
     * real SDK checks the installed WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return appInstalled;
            }

            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return true;
            }
        };
    }
}
