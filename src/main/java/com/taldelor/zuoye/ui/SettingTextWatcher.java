/*
 * Saves one profile field as it is edited. After every text change, the whole text is sent to the
 * server under the watcher's key and stored in preferences under the same key.
 */
package com.taldelor.zuoye.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.PreferenceStore;

class SettingTextWatcher implements TextWatcher {
	final ProfileActivity activity;

	private String key;

	public SettingTextWatcher(ProfileActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		com.google.gson.JsonObject params = new com.google.gson.JsonObject();
		params.addProperty(key,s.toString());

		ApiClient.getInstance().changeProfile(params);
		PreferenceStore.getInstance().putString(key, s.toString());
	}
}
