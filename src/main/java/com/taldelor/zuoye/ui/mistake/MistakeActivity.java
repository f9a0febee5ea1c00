/*
 * Shows the mistake rectangles of a set of pictures as swipeable pages. onCreate reads the picture
 * keys and day from the intent and connects the detail overlay's touches to a gesture detector. It
 * then builds a MistakePagerAdapter from the keys and keeps the title counter in step with the
 * selected page through PageChangeListener. It also requests the rate configuration, which
 * RateSetCallback stores, and when the activity is destroyed it cancels the pages' pending picture
 * downloads.
 */
package com.taldelor.zuoye.ui.mistake;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.ui.BaseActivity;

import java.util.ArrayList;

public class MistakeActivity extends BaseActivity {

    MistakePagerAdapter pagerAdapter;
    GestureDetector gestureDetector;
    View detailView;

    private TextView titleView;
    private ArrayList pictureKeys;
    String day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested on every open; the response is handled by RateSetCallback, which saves the
        // rate entries to preferences.
        registerRateCallback();

        setContentView(R.layout.activity_mistake);

        // Created before the overlay's touch listener is set, because DetailTouchListener reads
        // this field on every touch.
        gestureDetector = new GestureDetector(this, new DetailTapListener(this));

        pictureKeys = getIntent().getStringArrayListExtra("com.taldelor.zuoye.android.picture_keys");
        day = getIntent().getStringExtra("com.taldelor.zuoye.android.day");

        detailView = findViewById(R.id.mistake_detail_view);
        detailView.setOnTouchListener(new DetailTouchListener(this));

        findViewById(R.id.titlebar_goback_btn).setOnClickListener(new BackClickListener(this));
        titleView = (TextView) findViewById(R.id.mistake_title);

        // Runs after pictureKeys is read, because updateTitle divides by its size; the counter
        // starts at the first position.
        updateTitle(0);

        // The adapter queries the database for the rectangles of these keys, and every page gets
        // the same detail overlay.
        pagerAdapter = new MistakePagerAdapter(pictureKeys, detailView);
        ViewPager pager = (ViewPager) findViewById(R.id.mistake_viewpager);
        pager.setOnPageChangeListener(new PageChangeListener(this));
        pager.setAdapter(pagerAdapter);

        findViewById(R.id.mistake_source_image_btn).setOnClickListener(
                new SourceImageClickListener(this, pager));
    }

    /**
     * Uses a 1-based position; for example, index 2 with 5 keys appends "(3/5)" to the title
     * string.
     */
    final void updateTitle(int index) {
        titleView.setText(getResources().getString(R.string.title_activity_mistake)
                + "(" + (index + 1) + "/" + pictureKeys.size() + ")");
    }

    private void registerRateCallback() {
        ApiClient.getInstance().getConfigRate(new RateSetCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes each live page's download callback from the DownloadManager so that no pending
        // load reaches the destroyed views.
        pagerAdapter.releaseViews();
    }
}
