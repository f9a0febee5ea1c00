/*
 * Completes a successful login: it saves the account fields from the reply, registers the stored
 * push client id, requests the profile, schedules the reminder and moves to the main screen. The
 * profile reply arrives later in ProfileCallback, which calls saveProfile to store name, school,
 * grade and class. A failed login is shown as a short toast with the error's message.
 */
package com.taldelor.zuoye.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.ToastUtil;

public class LoginCallback extends ApiCallback {
	private final String mobileKey = "mobile";
	private final String idKey = "id";
	private final String nameKey = "name";
	private final String photoKey = "photo";
	private final String typeKey = "type";
	private final String contactPhoneKey = "contact_phone";
	/**
	 * The screen that MainActivity replaces on success; subclasses can reach it.
	 */
	protected Activity activity;

	public LoginCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonElement response) {
		// The reply is read for mobile, id, type and contact_phone. id is stored under "userId"
		// and contact_phone under "contactPhone".
		PreferenceStore.getInstance().putString("mobile",
				response.getAsJsonObject().get("mobile").getAsString());
		PreferenceStore.getInstance().putString("userId",
				response.getAsJsonObject().get("id").getAsString());
		PreferenceStore.getInstance().putString("type",
				response.getAsJsonObject().get("type").getAsString());
		PreferenceStore.getInstance().putString("contactPhone",
				response.getAsJsonObject().get("contact_phone").getAsString());
		// The client id is read from preferences and sent as stored.
		String clientId = PreferenceStore.getInstance()
				.getString("clientId");
		ApiClient.getInstance().registerGetui(clientId);
		ApiClient.getInstance().getProfile(
				new ProfileCallback(this));
		AppUtils.scheduleReminder();

		// The activity is finished while the profile request may still be pending. saveProfile
		// writes only to PreferenceStore, so it does not need the activity.
		Intent intent = new Intent(this.activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onError(ApiError error) {
		ToastUtil.showShort(error.getMessage());
	}

	/**
	 * Blank strings count as absent: each blank field becomes null, all four keys are cleared, and
	 * then only present values are written back. So a field emptied on the server also disappears
	 * locally, and no value is left over from an earlier profile.
	 */
	void saveProfile(JsonObject data) {
		String name = AppUtils.isBlank(data.get(nameKey).getAsString()) ? null
				: data.get(nameKey).getAsString();
		String school = AppUtils.isBlank(data.get("school").getAsString()) ? null
				: data.get("school").getAsString();
		String clazz = AppUtils.isBlank(data.get("clazz").getAsString()) ? null
				: data.get("clazz").getAsString();
		JsonElement gradeNode = data.get("grade");
		// A null grade leaves gradeValue at -1 and "grade" unstored. A value out of range is mapped to
		// GRADE_ONE by fromValue.
		Grade grade = gradeNode.isJsonNull() ? null : Grade.fromValue(gradeNode
				.getAsInt());
		int gradeValue = grade != null ? grade.getValue() : -1;
		PreferenceStore.getInstance().remove("name");
		PreferenceStore.getInstance().remove("school");
		PreferenceStore.getInstance().remove("grade");
		PreferenceStore.getInstance().remove("clazz");
		if (name != null) {
			PreferenceStore.getInstance().putString("name", name);
		}
		if (school != null) {
			PreferenceStore.getInstance().putString("school", school);
		}
		if (gradeValue != -1) {
			PreferenceStore.getInstance().putInt("grade", gradeValue);
		}
		if (clazz != null) {
			PreferenceStore.getInstance().putString("clazz", clazz);
		}
	}
}
