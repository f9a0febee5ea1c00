/*
 * Hands a successful profile reply to LoginCallback.saveProfile, which rewrites the stored profile
 * fields. Errors are dropped and the stored values stay as they were.
 */
package com.taldelor.zuoye.ui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;

class ProfileCallback extends ApiCallback {
	final LoginCallback login;
	ProfileCallback(LoginCallback login) {
		this.login = login;
	}

	@Override
	public void onSuccess(JsonElement response) {
		JsonObject data = response.getAsJsonObject();
		login.saveProfile(data);
	}
	@Override
	public void onError(ApiError error) {
	}
}
