/*
 * Records a WEIXIN_CIRCLE social event for the stored userId, then creates and registers a WeChat
 * API object on MineActivity. It then calls shareToWeixin(1) and closes the share popup.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.data.PreferenceStore;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.analytics.social.UMPlatformData.UMedia;

class ShareWeixinCircleListener implements View.OnClickListener {
    final ShareMenuListener parent;

    ShareWeixinCircleListener(ShareMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        UMPlatformData umdata = new UMPlatformData(UMedia.WEIXIN_CIRCLE, PreferenceStore.getInstance().getString("userId"));
        MobclickAgent.onSocialEvent(parent.activity, umdata);
        // A new API object is created and registered on every click, replacing any object the
        // activity already held, and this happens before shareToWeixin is called.
        parent.activity.weixinApi = WXAPIFactory.createWXAPI(parent.activity, "YOUR_WEIXIN_APP_ID");
        parent.activity.weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
        parent.activity.shareToWeixin(1);
        parent.activity.popupWindow.dismiss();
    }
}
