package com.taldelor.zuoye.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.b.a.a_2;
import com.b.a.b_2;
import com.b.a.e;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.util.IntegerAxisFormatter;

import java.util.ArrayList;
import java.util.List;

public class TrackingActivity extends BaseActivity {
    final String TAG = TrackingActivity.class.getSimpleName();
    TrackingChartAdapter adapter;
    LinearLayout loadingView;
    ImageView emptyNotice;
    int[] subjectColors;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);
        subjectColors = new int[]{
            getResources().getColor(R.color.subject_language_text_color),
            getResources().getColor(R.color.subject_maths_text_color),
            getResources().getColor(R.color.subject_english_text_color)
        };
        com.github.mikephil.charting.j.h.a(this);
        listView = (ListView) findViewById(R.id.tracking_list_view_container);
        emptyNotice = (ImageView) findViewById(R.id.tracking_no_item_notice);
        loadingView = (LinearLayout) findViewById(R.id.tracking_network_data_loader);
        adapter = new TrackingChartAdapter(this, this);
        listView.setAdapter(adapter);
        findViewById(R.id.titlebar_goback_btn).setOnClickListener(new TrackingCloseClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        emptyNotice.setVisibility(View.GONE);
        ApiClient.getInstance().getMistakes(new TrackingDataCallback(this));
    }

    final List parseTrackingData(b_2 error) {
        List subjectTrackMap = new ArrayList();
        a_2 errors = ((a_2) error);

        for (int i = 0; errors != null && i < errors.a(); i++) {
            ArrayList<String> xValues = new ArrayList<String>();
            ArrayList<com.github.mikephil.charting.d.h> yValues = new ArrayList<com.github.mikephil.charting.d.h>();
            e errorInfo = ((e) errors.a(i));
            String subjectName = errorInfo.e("subject").b("name").c();
            int subjectId = errorInfo.e("subject").b("id").d();

            a_2 summary = errorInfo.d("summary");

            for (int j = 0; summary != null && j < summary.a(); j++) {
                e summaryInfo = ((e) summary.a(j));
                String date = summaryInfo.b("_id").c();
                int count = summaryInfo.b("mistakes").d();

                xValues.add(date.substring(5));
                yValues.add(new com.github.mikephil.charting.d.h(count, j, date));
            }

            com.github.mikephil.charting.d.j dataSet = new com.github.mikephil.charting.d.j(yValues, "错误数");
            dataSet.c(1.5f);
            dataSet.b(3.5f);
            int color = subjectColors[subjectId];
            dataSet.d(color);
            dataSet.h(color);
            dataSet.a(new IntegerAxisFormatter());
            com.github.mikephil.charting.d.i data = new com.github.mikephil.charting.d.i(xValues, dataSet);
            data.a(8f);
            data.b(color);
            subjectTrackMap.add(new TrackingChartItem(this, subjectId, subjectName, data));
        }

        return subjectTrackMap;
    }
}
