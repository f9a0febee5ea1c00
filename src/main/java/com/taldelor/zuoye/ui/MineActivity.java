/*
 * Shows the profile and settings tab: the user's name, school, grade and class, credit, reminder
 * time, cached picture size and share options. Most values come from PreferenceStore, and credit
 * is fetched through ApiClient. Credit, profile and cache size are refreshed again on every
 * resume, where the logout receiver is also registered; it is unregistered only in onDestroy.
 * Reminder and cache dialogs report back through onReminderSet and onCacheCleared. Back is passed
 * on to the parent tab activity.
 */
package com.taldelor.zuoye.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.StoragePaths;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.text.DecimalFormat;

public class MineActivity extends BaseSubActivity implements CacheClearedCallback
		,ReminderCallback
{
	private TextView nameText;
	private TextView schoolText;
	TextView creditText = null;
	private View headerView = null;
	private CheckBox remindSwitch = null;
	PopupWindow popupWindow = null;
	IWXAPI weixinApi = null;
	/**
	 * Avatars are sampled down by an integer factor and cached in memory and on disk. RGB_565 uses
	 * 2 bytes per pixel instead of 4 for ARGB_8888.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	private BroadcastReceiver logoutReceiver = new FinishReceiver(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		fetchCredit();

		nameText = (TextView) findViewById(R.id.name_phone);
		schoolText = (TextView) findViewById(R.id.school_grade_class);
		creditText = (TextView) findViewById(R.id.credit_value);
		headerView = findViewById(R.id.header_img);
		fillProfile();
		creditText = (TextView) findViewById(R.id.credit_value);

		headerView.setOnClickListener(new OpenProfileListener(this));
		nameText.setOnClickListener(new EditProfileListener(this));
		findViewById(R.id.school_grade_class_line).setOnClickListener(new ProfileHeaderListener(this));
		// The stored "type" must be a numeric string, otherwise Integer.valueOf throws. Only type
		// 3 loads a remote avatar into the header image.
		int type = Integer.valueOf(PreferenceStore.getInstance().getString("type"));
		ImageView headerImg = (ImageView) findViewById(R.id.header_img);
		if(type==3){
			String imgUrl = PreferenceStore.getInstance().getString("headerImg");
			// The avatar is loaded only when a non-empty URL is stored.
			if(!imgUrl.equals("")){
				ImageLoader.getInstance().displayImage(imgUrl,headerImg,imageOptions);
			}
		}

		remindSwitch = (CheckBox)findViewById(R.id.switch_remind_checkbox);
		remindSwitch.setChecked(
						PreferenceStore.getInstance().getBoolean("isAlarmAvailable", true));
		updateRemindTime();
		remindSwitch.setOnClickListener(new RemainderToggleListener(this));
		findViewById(R.id.remind_time_line).setOnClickListener(new OpenSettingDialogListener(this));

		// Called directly to fill in the cache size text the first time, using the same code that
		// runs after the cache is cleared.
		onCacheCleared();
		findViewById(R.id.clear_cache_line).setOnClickListener(new OpenCacheDialogListener(this));
		findViewById(R.id.about_action).setOnClickListener(new OpenAboutListener(this));
		findViewById(R.id.feedback_action).setOnClickListener(new OpenFeedbackListener(this));
		findViewById(R.id.share_application).setOnClickListener(new ShareMenuListener(this));
	}

	/**
	 * Share message to Weixin
	 * @param flag Weixin will be shared while 0, otherwise Circle of friends
	 */
	void shareToWeixin(int flag){
		// A flag of 0 sends the page to a WeChat chat session, and any other value sends it to the
		// timeline. The current time in milliseconds is used as the request's transaction id.
		String url = "http://app.example/share";
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getResources().getString(R.string.message_title_share);
		msg.description = getResources().getString(R.string.message_desc_share);
		Bitmap thumb = ((BitmapDrawable)App.getContext().getResources().getDrawable(R.drawable.share_logo)).getBitmap();
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		weixinApi.sendReq(req);
	}


	@Override
	public void onBackPressed() {
		// Chain back pressed
		getParent().onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		fetchCredit();
		fillProfile();
		onCacheCleared();
		IntentFilter filter = new IntentFilter();
		filter.addAction("logout");
		registerReceiver(logoutReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Kept registered while paused, since logout is sent from the profile screen on top.
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}


	private void fetchCredit() {
		ApiClient api = ApiClient.getInstance();
		api.getCredit(new CreditCallback(this));
	}
	final void updateRemindTime()
	{
		// When the switch is on, the time is built from the stored hour and minute, defaulting to
		// 21 and 30 if they were never saved. When it is off, the whole area is GONE and takes no
		// space.
		if (remindSwitch.isChecked())
		{
			findViewById(R.id.remind_time_area).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.remind_time_text)).setText(
					AppUtils.twoDigits(PreferenceStore.getInstance().getInt("alarmHour", 21)) + ":"
							+ AppUtils.twoDigits(PreferenceStore.getInstance().getInt("alarmMinute", 30)));
		}
		else
		{
			findViewById(R.id.remind_time_area).setVisibility(View.GONE);
		}
	}


	@Override
	public void onReminderSet() {
		// The reminder is scheduled again before the displayed time is refreshed.
		AppUtils.scheduleReminder();
		updateRemindTime();

	}

	@Override
	public void onCacheCleared() {
		File dir = new File(StoragePaths.getPicturesDir());
        // The pattern keeps at most one decimal and drops a trailing zero, so 12.34 MB shows as
        // "12.3M" and 5.0 MB as "5M".
        DecimalFormat df = new DecimalFormat("#.#");
        double folderSize = AppUtils.sizeInMb(dir);
		((TextView) findViewById(R.id.clear_cache_text)).setText(
				"缓存图片" + df.format(folderSize) + "M");
	}

	private void fillProfile() {
		String mobile = PreferenceStore.getInstance().getString("mobile");
		String name = PreferenceStore.getInstance().getString("name");
		String school = PreferenceStore.getInstance().getString("school");
		int grade = PreferenceStore.getInstance().getInt("grade", -1);
		String classes = PreferenceStore.getInstance().getString("clazz");
		String contactPhone = PreferenceStore.getInstance().getString("contactPhone");
        // The displayed name falls back in order: stored name, then mobile, then contact phone,
        // then the prompt text. Empty strings are treated as missing at each step.
        if (TextUtils.isEmpty(name))
            name = null;
        if(name==null&&!TextUtils.isEmpty(mobile)) name =mobile;
        if(name==null&&!TextUtils.isEmpty(contactPhone)) name =contactPhone;
        if(name==null)
            name = getResources().getString(R.string.profile_text_prompt);
		nameText.setText(name);

        // The prompt is shown if the school is blank, the class is blank, or the grade is -1, the
        // default when it is unset.
        if (AppUtils.isBlank(school) || grade == -1 || AppUtils.isBlank(classes))
            schoolText.setText(R.string.profile_text_prompt);
        else
            schoolText.setText(school + " " + Grade.fromValue(grade).toString() + " " + classes +" ");

	}
}
