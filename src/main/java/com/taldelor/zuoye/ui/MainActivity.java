/*
 * Hosts four tabs (home, mistake, message, me), each running its own activity, with custom tab
 * views in the layout that switch tabs through TabClickListener. selectTab keeps the highlighted
 * tab view in step with the current tab. On every resume it checks for an app update, requests the
 * unread message count, marks the session as in the foreground and registers mainHandler; onPause
 * reports the pause to the session. A second back press within backExitInterval closes the app.
 * onResult replaces any open update dialog with a new one.
 */
package com.taldelor.zuoye.ui;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.biz.UpdateCallback;
import com.taldelor.zuoye.biz.UpdateManager;
import com.taldelor.zuoye.ui.messages.MessageTabActivity;
import com.taldelor.zuoye.util.ToastUtil;
import com.umeng.update.UpdateResponse;

/**
 * The main activity for host TabHost
 * <pre>
 * 功能描述:UI main activity
 *  包含四个TAB：home, mistake, message, me
 * </pre>
 */
public class MainActivity extends TabActivity implements UpdateCallback {

	TabHost tabHost;
	private ViewGroup homeTab;
	private ViewGroup mistakeTab;
	private ViewGroup messageTab;
	private ViewGroup meTab;
	// Handler of activity
	private Handler mainHandler = new MainHandler(this);

	// if back button was pressed twice within this period, exit the app
    private Long lastBackPressTime = 0L;
    private Long backExitInterval = 2000L;
	TextView unreadMessageCountText;
	Dialog updateDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// TabActivity expects the TabHost to use the platform id android.R.id.tabhost.
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
        //set tabHost.addTab
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home")
				.setContent(new Intent(this, DashboardActivity.class)) );
		tabHost.addTab(tabHost.newTabSpec("mistake").setIndicator("mistake")
				.setContent(new Intent(this,MyHomeworkActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("message").setIndicator("message")
				.setContent(new Intent(this,MessageTabActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("me").setIndicator("me")
				.setContent(new Intent(this,MineActivity.class)));

		homeTab = (ViewGroup)findViewById(R.id.main_tab_home);
        mistakeTab = (ViewGroup)findViewById(R.id.main_tab_mistakes);
        messageTab = (ViewGroup)findViewById(R.id.main_tab_message);
        meTab = (ViewGroup)findViewById(R.id.main_tab_me);
        // The names given here must match the tags used in addTab and the strings checked in
        // selectTab, or a click picks the wrong tab.
        bindTab(homeTab, "home");
        bindTab(mistakeTab, "mistake");
        bindTab(messageTab, "message");
		bindTab(meTab, "me");

		findViewById(R.id.main_tab_camera).setOnClickListener(new CameraClickListener(this));
		tabHost.setCurrentTabByTag("home");
        // The highlight is set by hand for the first tab, because the change listener is only
        // attached on the next line and so never sees this initial selection.
        selectTab("home");
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
		unreadMessageCountText = (TextView) findViewById(R.id.main_tab_unread_message_count);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Check for update
		UpdateManager.getInstance().checkForUpdate(this);
		// Refresh unread message count
		refreshUnreadCount();
		// Mark the app as in foreground
		if (!App.getSession().isForeground()) {
			// The flag is only written when it is not already set.
			App.getSession().setForeground(true);
		}
		// Sync status
		App.getSession().registerHandler(mainHandler);
	}
	@Override
	protected void onPause() {
		super.onPause();
		App.getSession().onAppPaused();
	}

	public void refreshUnreadCount()
	{
        ApiClient.getInstance().getUnreadCount(new UnreadCountCallback(this));
	}

	private void bindTab(View view, String name) {
		view.setOnClickListener(new TabClickListener(this, name));
	}
	void selectTab(String tabName)
	{
		// Any name that matches none of the other three falls back to the home tab.
		ViewGroup tab = homeTab;
		if ("mistake".equals(tabName))
			tab = mistakeTab;
		else if ("message".equals(tabName))
			tab = messageTab;
		else if ("me".equals(tabName))
			tab = meTab;
		// All four tabs are cleared before the chosen one is set, so only one tab's child views
		// end up selected.
		deselectTabChildren(homeTab);
		deselectTabChildren(mistakeTab);
        deselectTabChildren(messageTab);
		deselectTabChildren(meTab);

		selectTabChildren(tab);
	}
	private void selectTabChildren(ViewGroup tab)
	{
		for (int i = 0; i < tab.getChildCount(); i++)
		{
			tab.getChildAt(i).setSelected(true);
		}
	}
	private void deselectTabChildren(ViewGroup tab)
	{
		for (int i = 0; i < tab.getChildCount(); i++)
		{
			tab.getChildAt(i).setSelected(false);
		}
	}


    @Override
    public void onBackPressed() {
        // The first press fails this test, because lastBackPressTime starts at 0. For example, a
        // press at 10000 ms followed by one at 11500 ms passes (10000 + 2000 > 11500) and exits,
        // while a second press at 12500 ms only shows the toast again.
        if (lastBackPressTime + backExitInterval > System.currentTimeMillis()) {
            finish();
            super.onBackPressed();
        } else {
            ToastUtil.showLong(getResources().getString(R.string.hint_main_page_back_btn_pressed));
        }
        // The time is recorded after every press, so each toast starts a new 2000 ms window.
        lastBackPressTime = System.currentTimeMillis();
    }

	@Override
	public void onResult(boolean forced, UpdateResponse response) {
		try {
			// Any earlier dialog is dismissed first, so at most one update dialog is shown at a
			// time.
			if (updateDialog != null)
				updateDialog.dismiss();
			updateDialog = new PackageUpdateDialog(MainActivity.this, forced, response);
			updateDialog.setOnDismissListener(new DialogDismissListener(MainActivity.this));
			updateDialog.show();
		} catch (Exception e) {
		}
	}
}
