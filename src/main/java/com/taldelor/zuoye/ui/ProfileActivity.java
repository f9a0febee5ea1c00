/*
 * Profile screen that shows stored user details and writes edits back. Name, school and class are
 * filled from PreferenceStore, and SettingTextWatcher instances keyed by field name follow later
 * edits. A grade chosen in the grade dialog comes back through onGradeSelected, which updates the
 * label, sends it to the server and stores it. The account "type" read at creation decides whether
 * the avatar is loaded and the change-password row is shown.
 */
package com.taldelor.zuoye.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.util.AppUtils;

public class ProfileActivity extends BaseSubActivity implements GradeSelectListener {
    Grade grade;
    private final String exitDialogClassName = "com.taldelor.zuoye.ui.ExitDialogFragment";
    private EditText nameInput;
    private EditText schoolInput;
    private EditText classInput = null;
    private TextView gradeText = null;
    /**
     * Images are decoded at a power-of-two sample size, kept in memory and disk caches, and use
     * RGB_565 at two bytes per pixel.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public void onGradeSelected(Grade grade) {
        if (grade != null) {
            this.grade = grade;
            gradeText.setText(grade.toString());
            JsonObject params = new JsonObject();
            params.addProperty("grade", grade.getValue());
            // No callback is passed, so the stored grade is written whether or not the server call
            // succeeds.
            ApiClient.getInstance().changeProfile(params);
            PreferenceStore.getInstance().putInt("grade", grade.getValue());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a phone number bound on another screen appears on return and
        // hides the change-number button.
        String phone = PreferenceStore.getInstance().getString("contactPhone");
        if (!TextUtils.isEmpty(phone)) {
            ((TextView) findViewById(R.id.setting_phone_number_tv)).setText(phone);
            findViewById(R.id.change_phonenumber_button).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        nameInput = (EditText) findViewById(R.id.info_name);
        schoolInput = (EditText) findViewById(R.id.info_school);
        classInput = (EditText) findViewById(R.id.info_class);
        gradeText = (TextView) findViewById(R.id.info_grade);

        // Fields are filled before the watchers are attached, so loading the stored values is not
        // reported as an edit.
        setTextIfNotEmpty(nameInput, PreferenceStore.getInstance().getString("name"));
        setTextIfNotEmpty(schoolInput, PreferenceStore.getInstance().getString("school"));
        setTextIfNotEmpty(classInput, PreferenceStore.getInstance().getString("clazz"));
        // 绑定文本输入监控
        nameInput.addTextChangedListener(new SettingTextWatcher(this, "name"));
        schoolInput.addTextChangedListener(new SettingTextWatcher(this, "school"));
        classInput.addTextChangedListener(new SettingTextWatcher(this, "clazz"));

        // With nothing stored the value is 0, and Grade.fromValue(0) decides what label shows.
        int value = PreferenceStore.getInstance().getInt("grade", 0);
        grade = Grade.fromValue(value);
        setTextIfNotEmpty(gradeText, grade.toString());
        findViewById(R.id.select_grade_action).setOnClickListener(new ProfileDialogClickListener(this));

        // The stored "type" must be a numeric string; a missing or non-numeric value makes
        // Integer.valueOf throw here.
        int type = Integer.valueOf(PreferenceStore.getInstance().getString("type"));

        ImageView useravatar = (ImageView) findViewById(R.id.header_img);
        // For type 3 the header image URL is loaded when non-empty, and the change-password row is
        // hidden. ResetPasswordCallback stores type "2", which shows the row again the next time
        // this screen is created.
        if (type == 3) {
            String url = PreferenceStore.getInstance().getString("headerImg");
            if(!url.equals("")){
                ImageLoader.getInstance().displayImage(url, useravatar, imageOptions);
            }

            findViewById(R.id.change_passsword_action).setVisibility(View.GONE);
        }

        // The listener is attached even when the row was hidden above.
        findViewById(R.id.change_passsword_action).setOnClickListener(new ProfileChangePasswordClickListener(this));
        findViewById(R.id.cellphone_setting).setOnClickListener(new ProfileBindPhoneClickListener(this));
        findViewById(R.id.logout_action_button).setOnClickListener(new ProfileExitClickListener(this));
        findViewById(R.id.titlebar_goback_btn).setOnClickListener(new ProfileFinishClickListener(this));
    }

    /**
     * Skips text that AppUtils.isBlank reports as blank, so the layout's own text stays.
     */
    private void setTextIfNotEmpty(TextView view, String text) {
        if (!AppUtils.isBlank(text)) {
            view.setText(text);
        }
    }
}
