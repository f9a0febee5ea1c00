/*
 * Lists the pending pictures in a grid, with a title-bar submission area that shows how many are
 * pending and passes clicks through CreditCheckClickListener. Back opens a confirm dialog instead
 * of leaving directly. When onCommitted is called, the pending items are written through
 * PictureDao and the pending list is cleared. The upload service is then started, a toast reports
 * how many rows were inserted, and the activity finishes.
 */
package com.taldelor.zuoye.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.TempFileManager;
import com.taldelor.zuoye.biz.UploadService;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.NoticeToast;

import java.util.List;

public class HomeworkListActivity extends BaseSubActivity implements CommitCompleteListener
{
	private PictureAdapter adapter;

	private GridView gridView;
	private TextView submissionButton;
	private TextView submissionCountText;
	private TextView submissionUnitText;
	private View submissionBar;
	private final String tag = HomeworkListActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// come after it, so these three calls have to stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_homework_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_homework_submission);
		
		gridView = (GridView) findViewById(R.id.homework_list_gridview);
		adapter = new PictureAdapter(this);
		gridView.setAdapter(adapter);
		submissionButton = (TextView) findViewById(R.id.titlebar_submission_btn);
		submissionCountText = (TextView) findViewById(R.id.titlebar_submission_count);
		submissionUnitText = (TextView) findViewById(R.id.titlebar_submission_unit);
		submissionBar = findViewById(R.id.titlebar_submission);
		submissionBar.setOnClickListener(new CreditCheckClickListener(this));
		updateSubmissionCount();

		findViewById(R.id.titlebar_goback_btn).setOnClickListener(new HomeworkListClickListener(this));

		String dateToday = AppUtils.dateOfOffset(0);
		long selectedCount = TempFileManager.getInstance().getItems().size();

		long uploadCount = PictureDao.getInstance().countPicturesByCreateDay(dateToday);
		// The notice appears only when today's uploads plus the current pending items exceed 9.
		// For example, 4 pending and 6 uploaded give 10 and show it, while a total of exactly 9
		// does not.
		if (selectedCount + uploadCount > 9)
		{
			findViewById(R.id.homework_list_maximum_notice).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so counts changed on other screens while this one was paused are
		// shown again.
		refreshSubmissionView();
	}
	
	private void updateSubmissionCount()
	{
		submissionCountText.setText(String.valueOf(TempFileManager.getInstance().getItems().size()));
	}
	
	final void showExitDialog()
	{
		ConfirmCancelDialog dialog = new ConfirmCancelDialog(this);
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	public void refreshSubmissionView()
	{
		// An empty pending list hides the bar with INVISIBLE. The count text is refreshed only
		// when there is something to show.
		if (TempFileManager.getInstance().size() == 0)
		{
			submissionBar.setVisibility(View.INVISIBLE);
		}
		else
		{
			submissionBar.setVisibility(View.VISIBLE);
			updateSubmissionCount();
		}
	}

	@Override
	public void onCommitted() {
		// Persist in db
		List children = TempFileManager.getInstance().getItems();
		PictureDao dao = PictureDao.getInstance();
		// The returned count is compared with the list size only to decide whether to log. The
		// toast below shows insertResult, so it reports the rows actually inserted.
		int insertResult = dao.insertPictures(children);
		if (insertResult == children.size())
		{
			AppUtils.logDebug(tag, "Insert " + insertResult + " pictures records successfully.");
		}
		// The pending list is cleared only after the insert, and only then does the upload start
		// and the screen close.
		TempFileManager.getInstance().clearAll(false);
		UploadService.startUpload(this);
		NoticeToast.show(getResources().getString(R.string.hint_image_uploading, insertResult));
		finish();

	}
}
