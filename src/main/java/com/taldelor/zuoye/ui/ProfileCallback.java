package com.taldelor.zuoye.ui;

import com.json.model.DataObject;
import com.json.model.ErrorInfo;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;

/**
 * Saves the fetched profile. Errors are ignored, and the previously stored profile stays.
 */
class ProfileCallback extends ApiCallback {
	final LoginCallback login;
	ProfileCallback(LoginCallback login) {
		this.login = login;
	}

	@Override
	public void onSuccess(ErrorInfo response) {
		DataObject data = response.getObject();
		login.saveProfile(data);
	}
	@Override
	public void onError(ApiError error) {
	}
}
