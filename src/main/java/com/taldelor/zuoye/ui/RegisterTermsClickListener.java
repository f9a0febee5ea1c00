/*
 * Click handler on the register screen that opens the terms of use.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the terms of use in WebViewActivity.
 */
class RegisterTermsClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterTermsClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // WebViewActivity reads these two extras for the page it loads and the title it shows.
        intent.putExtra("webview_destination_url", "http://app.example/terms");
        intent.putExtra("webview_title_text", "用户协议");
        activity.startActivity(intent);
    }
}
