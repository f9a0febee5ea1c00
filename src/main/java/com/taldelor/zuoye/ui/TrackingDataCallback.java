/*
 * Handles the tracking data request for TrackingActivity, and every outcome hides the loading
 * view. A success with at least one parsed subject replaces the adapter's rows. An empty result,
 * an API error or an HTTP failure shows the empty notice instead.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.util.AppUtils;

import java.util.List;

import org.apache.http.Header;

class TrackingDataCallback extends ApiCallback {
	final TrackingActivity activity;

	TrackingDataCallback(final TrackingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonElement result) {
		assert result.isJsonArray();

		activity.loadingView.setVisibility(View.GONE);

		List<TrackingChartItem> dataList = activity.parseTrackingData(result);

		// On an empty list the adapter is not cleared, so rows from an earlier load stay under the
		// notice.
		if (dataList.size() > 0) {
			activity.emptyNotice.setVisibility(View.GONE);
			// Clearing before addAll replaces the rows rather than appending, so repeated loads do
			// not duplicate subjects.
			activity.adapter.clear();
			activity.adapter.addAll(dataList);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.emptyNotice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Errors are logged, the loading view is hidden and the empty notice shown. Rows already in
	 * the adapter are kept.
	 */
	@Override
	public void onError(ApiError error) {
		AppUtils.logErrorMessage(activity.TAG, error.getMessage());
		activity.loadingView.setVisibility(View.GONE);
		activity.emptyNotice.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppUtils.logError(activity.TAG, "getTrackingDataBySubjectOnHttpError", error);
		activity.loadingView.setVisibility(View.GONE);
		activity.emptyNotice.setVisibility(View.VISIBLE);
	}
}
