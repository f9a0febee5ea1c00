/*
 * Start button on the last intro page. It stores the app's current version code in preferences,
 * then lets the adapter open the main or login screen.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.data.PreferenceStore;

class StartButtonClickListener implements View.OnClickListener {

	final HomePagerAdapter adapter;

	StartButtonClickListener(final HomePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		PreferenceStore.getInstance().putInt("versionCode", ((App) adapter.activity.getApplication()).getVersionCode());
		adapter.enterApp();
	}
}
