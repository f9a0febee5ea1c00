/*
 * Shows the about screen from activity_about; AboutCloseClickListener handles the close button,
 * given this activity.
 */
package com.taldelor.zuoye.ui;

import android.os.Bundle;

import com.taldelor.zuoye.R;

/**
 * Shows the app's name; the close button ends the screen.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.about_close_btn).setOnClickListener(new AboutCloseClickListener(this));
    }
}
