/*
 * Handles the reply to the credit lookup started by CreditCheckClickListener. On success it opens
 * the commit confirmation with the credit and the number of pending pictures. On an API error it
 * shows a toast, and on a 401 response it asks the user to log in again.
 */
package com.taldelor.zuoye.ui;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.biz.TempFileManager;
import com.taldelor.zuoye.util.ToastUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class CreditCheckCallback extends ApiCallback {
	final CreditCheckClickListener listener;

	CreditCheckCallback(CreditCheckClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(JsonElement response) {
		// Reads "credit" as a string and parses it, so both {"credit": 12} and {"credit": "12"}
		// give 12.
		Integer credit = Integer.valueOf(response.getAsJsonObject().get("credit")
				.getAsString());
		// With a credit of 12 and three items held by TempFileManager, the dialog is built with 3
		// and 12.
		CommitConfirmDialog dialog = new CommitConfirmDialog(
				listener.activity, listener.activity, TempFileManager
						.getInstance().getItems().size(), credit);
		dialog.show();
	}

	@Override
	public void onError(ApiError error) {
		ToastUtil.showLong(listener.activity.getResources().getString(
				R.string.notification_check_credit_fail));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// Only 401 gets a response here; any other failing status ends without a message.
		if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
			ReloginDialog reloginDialog = new ReloginDialog(listener.activity);
			reloginDialog.show();
		}
	}
}
