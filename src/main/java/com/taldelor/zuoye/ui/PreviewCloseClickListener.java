/*
 * Finishes the homework preview screen on each click of its close control.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class PreviewCloseClickListener implements View.OnClickListener {
	final HomeworkListImagePreviewActivity activity;

	PreviewCloseClickListener(HomeworkListImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
