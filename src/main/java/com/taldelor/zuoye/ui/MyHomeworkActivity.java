/*
 * Lists study records grouped by day, and shows an empty-state image when there are none. Pulling
 * down asks HistorySync for the latest records. Scrolling reaches loadMore, which first pages in
 * older days from PictureDao and, once all local days are shown, asks the server for days before
 * the oldest one displayed. Server results return to handleMessage through a Handler bound to this
 * activity, using codes 0, 2 and 3. The adapter is rebuilt on every resume.
 */
package com.taldelor.zuoye.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.HistorySync;
import com.taldelor.zuoye.biz.StudyRecord;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.NoticeToast;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyHomeworkActivity extends BaseActivity implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener
{

    private ListView listView;
    private HomeworkListAdapter adapter;
    private ImageView emptyNotice;
    private final String tag = MyHomeworkActivity.class.getSimpleName();
    private SwipeRefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhomework);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_list_swap_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.blue_default,
                R.color.green_default,
                R.color.blue_default);
        listView = (ListView) findViewById(R.id.homework_listView);
		emptyNotice = (ImageView) findViewById(R.id.homework_list_no_item_notice);
		TextView trackView = (TextView) findViewById(R.id.xb_tracking_entry_textview);
		// The entry view uses an icon font loaded from the app's assets.
		trackView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf"));
		trackView.setOnClickListener(new OpenTrackingListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
		// A new adapter is built on every resume, so records stored while the screen was hidden
		// are shown. The empty view is then updated to match.
		setupList();
		updateEmptyView();
    }

    @Override
    public void onRefresh() {
        MobclickAgent.onEvent(this, "UPDATE_FROM_HOMEWORKLIST");
		// Load latest records
		HistorySync.getInstance().loadLatest(new Handler(this));
    }
    private void setupList()
    {
        adapter = new HomeworkListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new HomeworkRefreshListener(this, 0, 0, refreshLayout));
    }

    final void loadMore()
    {
		int createDaysCount = PictureDao.getInstance().countCreateDays();
		// While local records are less than total
		if (adapter.getCount() < createDaysCount)
		{
			appendLocalRecords();
		}
		else
		{
			// With an empty list the request starts from today, otherwise from the day before the
			// last shown record.
			String previousDay = AppUtils.today();
			if (adapter.getCount() > 0)
			{
				previousDay = AppUtils.previousDay(
						adapter.getItemAt(adapter.getCount() - 1).getDate());
			}
			// Ask for server records
			HistorySync.getInstance().loadHistoryFrom(new Handler(this), previousDay);
		}
    }
    private void appendLocalRecords()
    {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyNotice.setVisibility(View.GONE);
		// Paging starts from the day before the last shown record, so at least one item must
		// already be in the adapter.
		String previousDay = AppUtils.previousDay(
				adapter.getItemAt(
						adapter.getCount() - 1).getDate());
		// Load from persistance storage
        List<StudyRecord> records = PictureDao.getInstance().getRecentDayGroups(previousDay);
        for (StudyRecord record : records)
        {
            adapter.addItem(record);
        }
        updateEmptyView();
        adapter.notifyDataSetChanged();
    }
    private void updateEmptyView()
    {
        if (adapter.getCount() == 0)
        {
            emptyNotice.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        else
        {
            emptyNotice.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }
	@Override
	public void onBackPressed() {
		// Chain back pressed
		getParent().onBackPressed();
	}
	@Override
	public boolean handleMessage(Message msg)
	{
		int callType = msg.what;
		// The message object must be an Integer, because it is unboxed here for every code.
		int returnValue = (Integer)msg.obj;
		switch (callType)
		{
			case 0:  // Sync latest records here
				// The list is rebuilt only when the sync reports more than zero records.
				if (returnValue > 0)
				{
					setupList();
				}
				break;
			case 2:
				NoticeToast.show(getResources().getString(R.string.notification_no_connection));
				break;
			case 3:
				ReloginDialog dialog = new ReloginDialog(this);
				dialog.show();
				break;
		}
		// The refresh spinner is stopped for every message, including codes not handled above.
		refreshLayout.setRefreshing(false);
		return false;
	}
}
