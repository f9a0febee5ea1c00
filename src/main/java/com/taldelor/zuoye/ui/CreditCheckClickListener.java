/*
 * On click, shows the check-credit toast and starts the credit request. CreditCheckCallback keeps
 * this listener so it can reach the activity when the reply arrives.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.util.ToastUtil;

class CreditCheckClickListener implements View.OnClickListener {
	final HomeworkListActivity activity;

	CreditCheckClickListener(HomeworkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.showLong(this.activity.getResources().getString(
				R.string.notification_check_credit));
		ApiClient.getInstance().getCredit(
				new CreditCheckCallback(this));
	}
}
