/*
 * Checks network availability on each resume, toggles a shared error view, then calls one of two
 * subclass hooks. When offline, the view is shown and a RetryClickListener is attached; when
 * online, the view is hidden and its listener is cleared.
 */
package com.taldelor.zuoye.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.util.AppUtils;

/**
 * 错误处理的抽象类
 */
public abstract class ErrorHandlingActivity extends BaseActivity {

    protected LinearLayout errorView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These views are looked up on every resume, so each subclass layout needs error_view and
        // icon_font_textView. The icon font is reloaded from assets each time.
        errorView = (LinearLayout) findViewById(R.id.error_view);
        ((TextView) findViewById(R.id.icon_font_textView)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf"));

        if (AppUtils.isNetworkAvailable()) {
            errorView.setVisibility(View.INVISIBLE);
            errorView.setOnClickListener(null);

            // hook
            onNetworkAvailable();
        } else {
            // hook
            onNetworkUnavailable();

            errorView.setVisibility(View.VISIBLE);
            errorView.setOnClickListener(new RetryClickListener(this));
        }
    }

    // template methods for hook
    protected abstract void onNetworkAvailable();
    protected abstract void onNetworkUnavailable();
}
