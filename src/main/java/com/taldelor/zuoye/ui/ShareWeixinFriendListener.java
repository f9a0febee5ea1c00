/*
 * Follows the circle option's flow without the analytics event: it creates and registers a WeChat
 * API on MineActivity, calls shareToWeixin(0), then dismisses the share popup.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

class ShareWeixinFriendListener implements View.OnClickListener {
    final ShareMenuListener parent;

    ShareWeixinFriendListener(ShareMenuListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(View v) {
        parent.activity.weixinApi = WXAPIFactory.createWXAPI(parent.activity, "YOUR_WEIXIN_APP_ID");
        parent.activity.weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
        parent.activity.shareToWeixin(0);
        parent.activity.popupWindow.dismiss();
    }

}
