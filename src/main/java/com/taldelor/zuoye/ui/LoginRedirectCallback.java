/*
 * Login callback that keeps LoginCallback's success handling unchanged. After LoginCallback's
 * error handling runs, it opens the login screen and finishes the current activity so that
 * activity is not left on the back stack.
 */
package com.taldelor.zuoye.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiError;

public class LoginRedirectCallback extends LoginCallback {

	public LoginRedirectCallback(final Activity activity) {
		super(activity);
	}

	@Override
	public void onSuccess(JsonElement result) {
		super.onSuccess(result);
	}

	@Override
	public void onError(ApiError error) {
		super.onError(error);

		final Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
