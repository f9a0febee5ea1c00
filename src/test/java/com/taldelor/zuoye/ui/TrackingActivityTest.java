/*
 * Signs in, opens the tracking screen on a fresh account and expects the empty notice. It then
 * uploads three pictures, has the stub server correct them, and resumes the activity so the list
 * reloads. Corrected pictures are grouped by subject, so two maths pictures and one English
 * picture give two chart rows. Each row's chart data is checked through its item fields, and one
 * row view is bound to confirm it shows the subject name and holds a LineChart.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.stub.BackendServer;
import com.taldelor.zuoye.stub.BackendServer.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrackingActivityTest {

    @Test
    public void trackingShowsOneChartPerSubjectOrTheEmptyNotice() {
        BackendServer server = TestSupport.server();
        TestSupport.signIn("13700000901");
        ActivityController<TrackingActivity> controller = Robolectric.buildActivity(TrackingActivity.class).setup();
        TrackingActivity activity = controller.get();
        TestSupport.waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.emptyNotice.getVisibility());
        assertEquals(0, activity.adapter.getCount());

        // The nanoTime suffix keeps picture keys unique on the shared stub server.
        String k = "track" + System.nanoTime();
        for (int i = 1; i <= 3; i++) {
            ApiCallback silent = new ApiCallback();
            silent.setSilent(true);
            ApiClient.getInstance().addPicture(k + i, 800, 600, silent);
        }
        server.correct(k + 1, 1, "数学", "王", 0, new Rect(0, 0, 9, 9).mark("a"), new Rect(20, 0, 9, 9).mark("b"));
        server.correct(k + 2, 1, "数学", "王", 0);
        server.correct(k + 3, 2, "英语", "陈", 0, new Rect(0, 0, 9, 9).mark("c"));
        // The test relies on this pause and resume to reload the list, since the corrections were
        // made after the first load.
        controller.pause().resume();
        TestSupport.waitFor(() -> activity.adapter.getCount() == 2);
        assertEquals(View.GONE, activity.emptyNotice.getVisibility());

        TrackingChartItem maths = (TrackingChartItem) activity.adapter.getItem(0);
        TrackingChartItem english = (TrackingChartItem) activity.adapter.getItem(1);
        // Maths covers k1, with two marked rectangles, and k2, with none, both in subject 1: the Y
        // maximum of 2.0 matches the two marks, and a single x value means both pictures fall on
        // one chart point. English has one picture with one mark, which gives 1.0.
        assertEquals("数学 2.0 1", maths.subjectName + " " + maths.chartData.getYMax() + " "
                + maths.chartData.getXValCount());
        assertEquals("英语 1.0 1", english.subjectName + " " + english.chartData.getYMax() + " "
                + english.chartData.getXValCount());
        View row = activity.adapter.getView(1, null,
                (ListView) activity.findViewById(R.id.tracking_list_view_container));
        assertEquals("英语", ((TextView) row.findViewById(R.id.tracking_subject_name)).getText().toString());
        assertTrue(row.findViewById(R.id.tracking_line_chart) instanceof LineChart);
    }
}
