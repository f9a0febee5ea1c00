/*
 * Starts a WeChat sign-in and stores the created API object on the login activity. If the app is
 * missing it shows a hint; otherwise it registers the app id, sends an authorization request and
 * closes the login screen.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class WeixinLoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	WeixinLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weixinApi = WXAPIFactory.createWXAPI(activity,
				"YOUR_WECHAT_APP_ID", true);
		if (!activity.weixinApi.isWXAppInstalled()) {
			ToastUtil.showShort(activity.getResources().getString(
					R.string.hint_weixin_not_installed));
		} else {
			activity.weixinApi.registerApp("YOUR_WECHAT_APP_ID");
			SendAuth.Req req = new SendAuth.Req();
			// Requests the user-info scope; the state value goes out with the request unchanged.
			req.scope = "snsapi_userinfo";
			req.state = "xbxx_1_0_test";
			activity.weixinApi.sendReq(req);
			// The login screen is finished right after the request is sent, without waiting for a
			// reply.
			activity.finish();
		}
	}
}
