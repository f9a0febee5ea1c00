/*
 * Looks up the views of one day page once, so that DayFragment can style them, size them and
 * attach listeners to them. Every field is final and filled in the constructor from the inflated
 * root. An id missing from the layout leaves its field null.
 */
package com.taldelor.zuoye.ui.dashboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldelor.zuoye.R;

public class DayViewHolder {
    final DayFragment fragment;
    public final TextView dayTextView;
    public final TextView uploadedNumberView;
    public final View leftLine;
    public final TextView mistakeNumberView;
    public final View rightLine;
    public final FrameLayout completeStateView;
    public final ImageView completeStateImage;

    public DayViewHolder(DayFragment dayFragment, View view) {
        fragment = dayFragment;

        dayTextView = (TextView) view.findViewById(R.id.fragment_dashboard_day_textView);
        uploadedNumberView = (TextView) view.findViewById(R.id.uploaded_number_tv);
        leftLine = view.findViewById(R.id.fragment_dashboard_left_line);
        mistakeNumberView = (TextView) view.findViewById(R.id.mistake_number_tv);
        rightLine = view.findViewById(R.id.fragment_dashboard_right_line);
        completeStateView = (FrameLayout) view.findViewById(R.id.complete_state_tv);
        completeStateImage = (ImageView)view.findViewById(R.id.complete_state_image);
    }
}
