/*
 * Looks up the views of one subject row that fillSummary inflates from list_item_dashboard.
 * fillSummary makes one of errorLine and noErrorLine visible and hides the other, based on the
 * subject's mistake count. teacherImage and teacherNameView show the task's teacher. All fields
 * are final and set only in the constructor.
 */
package com.taldelor.zuoye.ui.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldelor.zuoye.R;

public class SubjectViewHolder {
    final MistakeFragment fragment;
    public final ImageView teacherImage;
    public final TextView subjectNameView;
    public final TextView errorCountView;
    public final TextView teacherNameView;
    public final View errorLine;
    public final View noErrorLine;
    public final TextView noErrorText;

    public SubjectViewHolder(MistakeFragment mistakeFragment, View view) {
        fragment = mistakeFragment;

        teacherImage = (ImageView) view.findViewById(R.id.dashboard_bottom_teacher_img);
        subjectNameView = (TextView) view.findViewById(R.id.list_item_subject_name);
        errorCountView = (TextView) view.findViewById(R.id.list_item_error_count);
        teacherNameView = (TextView) view.findViewById(R.id.dashboard_bottom_teacher_name);
        errorLine = view.findViewById(R.id.dashboard_bottom_list_error_line);
        noErrorLine = view.findViewById(R.id.dashboard_bottom_list_no_error_line);
        noErrorText = (TextView) view.findViewById(R.id.dashboard_bottom_list_no_error_line_text);


    }
}
