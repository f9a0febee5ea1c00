/*
 * Builds one day's dashboard page: three circles for the uploaded count, the mistake count and the
 * completion state, each coloured and given a click listener according to four public counts. Only
 * the date travels in the fragment arguments; DayPagerAdapter writes the counts straight into the
 * fields after instantiating the page. onSaveInstanceState stores all five values, and
 * onCreateView reads them back before building the view. Circle sizes come from the screen width
 * divided into seven columns.
 */
package com.taldelor.zuoye.ui.dashboard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.StudyRecord;
import com.taldelor.zuoye.ui.ReviewMistakesListener;
import com.taldelor.zuoye.ui.ToastClickListener;
import com.taldelor.zuoye.util.AppUtils;

public class DayFragment extends Fragment{

    private final String tag = DayFragment.class.getSimpleName();
    public String dayName;

    public int totalCount;
    public int reviewedCount;
    public int mistakeCount;
    public int invalidCount;

    /**
     * Only the date goes into the arguments. The counts stay 0 until
     * DayPagerAdapter.instantiateItem assigns them or saved state restores them.
     */
    public static DayFragment newInstance(StudyRecord dayInfo){
        DayFragment dayFragment = new DayFragment();
        Bundle args = new Bundle();
        args.putString("dayName", dayInfo.getDate());
        dayFragment.setArguments(args);
        return dayFragment;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Expects arguments set through newInstance. Without them, args is null here.
        dayName = args.getString("dayName");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dayName", dayName);
        outState.putInt("totalCount", totalCount);
        outState.putInt("reviewedCount", reviewedCount);
        outState.putInt("mistakeCount", mistakeCount);
        outState.putInt("invalidCount", invalidCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a rebuild from saved state, the saved values replace whatever the fields held, so the
        // circles show the counts from when the state was saved.
        if(savedInstanceState != null){
            dayName = savedInstanceState.getString("dayName");
            totalCount = savedInstanceState.getInt("totalCount");
            reviewedCount = savedInstanceState.getInt("reviewedCount");
            mistakeCount = savedInstanceState.getInt("mistakeCount");
            invalidCount = savedInstanceState.getInt("invalidCount");
        }

        View root = inflater.inflate(R.layout.fragment_dashboard_daily, container, false);
        DayViewHolder holder = new DayViewHolder(this, root);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeueLTPro-UltLt.ttf");
        holder.uploadedNumberView.setTypeface(typeface);
        holder.mistakeNumberView.setTypeface(typeface);

        // Appending "" turns the int into text, so a zero count shows "0".
        holder.uploadedNumberView.setText(totalCount + "");
        holder.mistakeNumberView.setText(mistakeCount + "");

        holder.dayTextView.setText(AppUtils.formatChineseDate(dayName));

        // Example: a 1080 px wide screen with a 30 px margin gives (1080 - 60) / 7 ≈ 145.7,
        // rounded to 146. The two small circles are 146 px square and the mistake circle is three
        // columns, 438 px.
        int columnWidth = Math.round(computeColumnWidth());
        setSize(holder.uploadedNumberView, columnWidth, columnWidth);
        setSize(holder.completeStateView, columnWidth, columnWidth);
        setSize(holder.mistakeNumberView, columnWidth * 3, columnWidth * 3);

        if(totalCount > 0){
            holder.uploadedNumberView.setBackgroundResource(R.drawable.oval_green);
            holder.uploadedNumberView.setTextColor(getResources().getColor(R.color.green_bright));
            holder.uploadedNumberView.setOnClickListener(new HomeworkClickListener(this));

            // Any reviewed, mistake or invalid count means review has started, so the left line
            // and the mistake circle turn green.
            if(reviewedCount > 0 || mistakeCount > 0 || invalidCount > 0) {
                holder.leftLine.setBackgroundResource(R.color.green_bright);

                holder.mistakeNumberView.setBackgroundResource(R.drawable.oval_green);
                holder.mistakeNumberView.setTextColor(getResources().getColor(R.color.green_bright));
                // With no mistakes, tapping shows a welcome toast. Otherwise it opens the mistake
                // review for the whole day; the null argument is the subject, which covers every
                // subject.
                if(mistakeCount == 0) {
                    holder.mistakeNumberView.setOnClickListener(new ToastClickListener(getString(R.string.no_error_welcome), getActivity(), "CLICK_MISTAKE_CIRCLE"));
                } else {
                    holder.mistakeNumberView.setOnClickListener(new ReviewMistakesListener(getActivity(), dayName, null, "CLICK_MISTAKE_CIRCLE"));
                }
            } else {
                // Pictures are uploaded but none has been reviewed yet, so tapping only shows a
                // waiting notice.
                holder.mistakeNumberView.setOnClickListener(new ToastClickListener(getString(R.string.waiting_for_review_welcome), getActivity(), "CLICK_MISTAKE_CIRCLE"));
            }

            // Complete only on exact equality. Example: total 5, reviewed 3, invalid 2 is marked
            // done; total 5, reviewed 3, invalid 1 is not.
            if(reviewedCount + invalidCount == totalCount) {
                holder.rightLine.setBackgroundResource(R.color.green_bright);
                holder.completeStateView.setBackgroundResource(R.drawable.oval_green);
                holder.completeStateImage.setImageResource(R.drawable.check_mark_green);
            }
        } else {
            // With a count of zero or below, both circles keep their default look and only show a
            // no-homework toast.
            holder.uploadedNumberView.setOnClickListener(new ToastClickListener(getString(R.string.notice_no_homework_commit), getActivity(), "CLICK_HOMEWORK_CIRCLE"));
            holder.mistakeNumberView.setOnClickListener(new ToastClickListener(getString(R.string.notice_no_homework_commit), getActivity(), "CLICK_MISTAKE_CIRCLE"));
        }

        return root;
    }

    /**
     * Uses the full display width minus the dashboard margin on both sides, split into seven equal
     * columns.
     */
    private float computeColumnWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.dashboard_left_right_margin);

        float defaultAvailableWidth = width - 2 * margin;
        return (defaultAvailableWidth) / 7f;
    }

    /**
     * Writes both dimensions into the view's existing layout params and sets them back so the next
     * layout pass uses them.
     */
    private void setSize(View view, int width, int height){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }
}
