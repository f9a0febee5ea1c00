/*
 * Chart screen of mistake counts over time, one line chart per subject. Each resume clears the
 * list, shows the loader and requests the mistake summary; TrackingDataCallback receives the reply
 * and can use parseTrackingData to turn it into chart items for TrackingChartAdapter. Colors come
 * from subjectColors, indexed by subject id.
 */
package com.taldelor.zuoye.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
    /**
     * Index is the subject id: 0 language, 1 maths, 2 english. Any other id is out of range in
     * parseTrackingData.
     */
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
        // Sets up the chart library's utilities with this context before any chart is built.
        com.github.mikephil.charting.utils.Utils.init(this);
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
        // Old charts are removed before the reload, so a stale list is not shown under the loader.
        adapter.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        emptyNotice.setVisibility(View.GONE);
        ApiClient.getInstance().getMistakes(new TrackingDataCallback(this));
    }

    /**
     * Builds one TrackingChartItem per subject object in the array. Each object needs
     * subject.name, subject.id and a summary array of {_id, mistakes}.
     */
    final List parseTrackingData(JsonElement result) {
        List chartItems = new ArrayList();
        // A non-array result throws here; a null result gives an empty list.
        JsonArray errors = ((JsonArray) result);

        for (int i = 0; errors != null && i < errors.size(); i++) {
            ArrayList<String> xValues = new ArrayList<String>();
            ArrayList<com.github.mikephil.charting.data.Entry> yValues = new ArrayList<com.github.mikephil.charting.data.Entry>();
            JsonObject subjectInfo = ((JsonObject) errors.get(i));
            String subjectName = subjectInfo.getAsJsonObject("subject").get("name").getAsString();
            int subjectId = subjectInfo.getAsJsonObject("subject").get("id").getAsInt();

            JsonArray summary = subjectInfo.getAsJsonArray("summary");

            // A subject with no summary still gets a chart, with no points.
            for (int j = 0; summary != null && j < summary.size(); j++) {
                JsonObject summaryInfo = ((JsonObject) summary.get(j));
                String date = summaryInfo.get("_id").getAsString();
                int count = summaryInfo.get("mistakes").getAsInt();

                // substring(5) drops the first five characters of _id, so an id shaped
                // "YYYY-MM-DD" becomes the label "MM-DD"; an id shorter than five characters
                // throws.
                xValues.add(date.substring(5));
                // The point has the mistake count as its y value, the summary index j as its x
                // position, and the full _id as its data.
                yValues.add(new com.github.mikephil.charting.data.Entry(count, j, date));
            }

            com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(yValues, "错误数");
            dataSet.setLineWidth(1.5f);
            dataSet.setCircleSize(3.5f);
            // subjectId picks the line, circle and value-text color; for example id 1 uses the
            // maths color.
            int color = subjectColors[subjectId];
            dataSet.setColor(color);
            dataSet.setCircleColor(color);
            dataSet.setValueFormatter(new IntegerAxisFormatter());
            com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(xValues, dataSet);
            data.setValueTextSize(8f);
            data.setValueTextColor(color);
            chartItems.add(new TrackingChartItem(this, subjectId, subjectName, data));
        }

        return chartItems;
    }
}
