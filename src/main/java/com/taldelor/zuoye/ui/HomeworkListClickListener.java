/*
 * Asks the homework list screen to show its exit dialog on each click; the dialog itself lives in
 * the activity.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class HomeworkListClickListener implements View.OnClickListener {
	final HomeworkListActivity activity;

	HomeworkListClickListener(HomeworkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showExitDialog();
	}
}
