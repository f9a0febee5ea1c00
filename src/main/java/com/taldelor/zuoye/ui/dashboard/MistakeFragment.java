/*
 * Shows the summary for one StudyRecord. With no pictures it shows a no-homework notice; with
 * nothing reviewed it shows a waiting notice; otherwise it shows invalid and unreviewed counts
 * plus one row per subject. The record is stored in a field, not in the arguments, and the
 * fragment is retained, so the record and the cached rootView survive activity recreation. The
 * view tree is built on the first onCreateView and returned as is afterwards, so fillSummary runs
 * at most once per instance.
 */
package com.taldelor.zuoye.ui.dashboard;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.OssManager;
import com.taldelor.zuoye.biz.StudyRecord;
import com.taldelor.zuoye.biz.TransferTask;
import com.taldelor.zuoye.data.ThumbnailDiskCache;
import com.taldelor.zuoye.data.ThumbnailMemoryCache;
import com.taldelor.zuoye.homework.model.Subject;
import com.taldelor.zuoye.ui.ReviewMistakesListener;
import com.taldelor.zuoye.util.AppUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MistakeFragment extends Fragment {

    private LayoutInflater inflater;
    private View rootView = null;
    private LinearLayout summaryContainer;

    StudyRecord dayInfo;

    /**
     * Images are cached in memory and on disk and subsampled by whole factors. RGB_565 uses 2
     * bytes per pixel instead of 4.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static MistakeFragment newInstance(StudyRecord dayInfo) {
        MistakeFragment mistakesFragment = new MistakeFragment();
        mistakesFragment.dayInfo = dayInfo;
        return mistakesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation. This is what keeps dayInfo, which is
        // never put into arguments, from being lost.
        setRetainInstance(true);
        // Kept for fillSummary, which inflates rows with this inflater rather than the one passed
        // to onCreateView(LayoutInflater, ...).
        inflater = getActivity().getLayoutInflater();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment created without newInstance has no record and returns no view.
        if(dayInfo == null){
            return null;
        }

        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dashboard_mistake, container, false);
            summaryContainer = (LinearLayout) rootView.findViewById(R.id.dashboard_subject_summary_container_LL);

            if(dayInfo.getPictureCount() == 0) {//当天无作业
                rootView.findViewById(R.id.dashboard_no_homework_notice).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.dashboard_subject_summary_scrollView).setVisibility(View.VISIBLE);
                // No reviewed and no invalid pictures: show the waiting notice, hide the bottom
                // info and build no subject rows.
                if(dayInfo.getReviewedCount() + dayInfo.getInvalidCount() == 0) {
                    rootView.findViewById(R.id.dashboard_bottom_no_viewed).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.dashboard_bottom_info).setVisibility(View.GONE);
                } else {
                    fillSummary();
                }
            }
        }

        return rootView;
    }

    private void fillSummary() {
        View listItem;
        SubjectViewHolder holder;
        TextView bottomInfoText = (TextView)rootView.findViewById(R.id.dashboard_bottom_info_text);
        TextView invalidInfoText = (TextView)rootView.findViewById(R.id.dashboard_bottom_info_invalid_text);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iconfont.ttf");
        bottomInfoText.setTypeface(typeface);
        invalidInfoText.setTypeface(typeface);



        // A zero count uses INVISIBLE rather than GONE, so the text keeps its space in the layout.
        if(dayInfo.getInvalidCount() > 0) {//显示无法识别的试卷数目
            invalidInfoText.setText(getResources().getString(R.string.icon_font_invalid_warning, dayInfo.getInvalidCount()));
            invalidInfoText.setOnClickListener(new InvalidClickListener(this));
        }else {
            invalidInfoText.setVisibility(View.INVISIBLE);
        }

        // Unreviewed = pictures - reviewed - invalid. Example: 6 pictures, 3 reviewed and 1
        // invalid show 2 left. When the sum reaches or passes the picture count, the all-reviewed
        // text is shown instead. Both branches make the bottom info visible again.
        if(dayInfo.getPictureCount() > (dayInfo.getReviewedCount() + dayInfo.getInvalidCount())) { //存在尚未批改的作业
            rootView.findViewById(R.id.dashboard_bottom_info).setVisibility(View.VISIBLE);
            bottomInfoText.setText(getResources().getString(R.string.left_zuoye_info, dayInfo.getPictureCount() - dayInfo.getReviewedCount() - dayInfo.getInvalidCount()));
        }else {
            rootView.findViewById(R.id.dashboard_bottom_info).setVisibility(View.VISIBLE);
            bottomInfoText.setText(getResources().getString(R.string.all_reviewd_zuoye_info));
        }

        // Rows follow the map's key iteration order. NOOP subjects and tasks with getPictureCount() ==
        // 0 get no row.
        Map subjects = dayInfo.getSubjects();
        Set subKeys = subjects.keySet();
        Iterator keyIt = subKeys.iterator();
        while(keyIt.hasNext()) {
            Subject subject = (Subject) keyIt.next();
            if(subject == Subject.NOOP){
                continue;
            }
            TransferTask transferTask = (TransferTask)subjects.get(subject);
            if(transferTask.getPictureCount() == 0){ continue; }
            // Inflating with a null parent drops the layout_* attributes of the row's root, so
            // addView gives the row default LinearLayout params.
            listItem = inflater.inflate(R.layout.list_item_dashboard, null);
            holder = new SubjectViewHolder(this, listItem);

            String subjectName = getResources().getString(AppUtils.subjectNameRes(subject.getCode()));
            holder.subjectNameView.setText(subjectName);
            // A positive getMistakeCount() is shown as the error count and opens the mistake review
            // for this subject.
            if(transferTask.getMistakeCount() > 0) {
                holder.errorLine.setVisibility(View.VISIBLE);
                holder.noErrorLine.setVisibility(View.GONE);
                holder.errorCountView.setText(String.valueOf(transferTask.getMistakeCount()));
                listItem.setOnClickListener(new ReviewMistakesListener(getActivity(), dayInfo.getDate(), subject.toString(), "CLICK_SUBJECT_INFO"));
            } else {
                holder.errorLine.setVisibility(View.GONE);
                holder.noErrorLine.setVisibility(View.VISIBLE);

                // "$" in the resource string is replaced by the localized subject name.
                String noErrorNotice = getResources().getString(R.string.no_error_zuoye_info).replace("$", subjectName);
                holder.noErrorText.setText(noErrorNotice);

                // Rows without mistakes only record an analytics event when tapped.
                listItem.setOnClickListener(new SubjectInfoClickListener(this));
            }
            // Requires that the global ImageLoader was configured with these cache classes, or the
            // casts fail. The flags are set on shared caches, so they also apply to later loads
            // elsewhere.
            ImageLoader il = ImageLoader.getInstance();
            ((ThumbnailDiskCache) il.getDiskCache()).setThumbnailEnabled(false);
            ((ThumbnailMemoryCache) il.getMemoryCache()).setThumbnailEnabled(false);
            // The teacher photo URL comes from OssManager, and the image loads into the row
            // asynchronously.
            il.displayImage(OssManager.getInstance().getPhotoUrl(transferTask.getTeacherPhoto()), holder.teacherImage, imageOptions);
            // "$" in the resource string is replaced by the task's getTeacherName() text.
            String teacherName = getResources().getString(R.string.teacher_name).replace("$", transferTask.getTeacherName());
            holder.teacherNameView.setText(teacherName);
            // The container is never cleared; this holds only because the rows are built once per
            // retained instance.
            summaryContainer.addView(listItem);
        }
    }
}
