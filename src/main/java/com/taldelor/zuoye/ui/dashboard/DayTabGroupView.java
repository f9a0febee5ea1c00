/*
 * A RadioGroup that shows one radio button per study record, labelled with a relative date. It
 * converts between a checked button and its child index, so index i lines up with records.get(i).
 */
package com.taldelor.zuoye.ui.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.StudyRecord;
import com.taldelor.zuoye.util.AppUtils;

import java.util.List;

public class DayTabGroupView extends RadioGroup{


    public DayTabGroupView(Context context) {
        super(context);
    }

    public DayTabGroupView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Removes the earlier buttons first. Each record's date is parsed as yyyy-MM-dd, and each
     * button is 60 dp wide with wrapped height.
     */
    public void setDays(List records) {
        removeAllViews();
        for (int i = 0 ; i < records.size(); i ++){
            StudyRecord record = (StudyRecord) records.get(i);
            String formatRelativeDate = AppUtils.formatRelativeDate(getContext(), AppUtils.parseMillis(record.getDate(), "yyyy-MM-dd"));
            RadioButton radioButton = (RadioButton)inflate(getContext(), R.layout.radio_button_item, null);
            radioButton.setText(formatRelativeDate);
            addView(radioButton, new LayoutParams(AppUtils.dpToPx(getContext(), 60f), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * getChildAt gives null for an index outside the child range, so callers must pass an index
     * below the number of records set.
     */
    public void checkTab(int index) {
        ((RadioButton) this.getChildAt(index)).setChecked(true);
    }

    public int getIndexOfViewId(int viewId) {
        View view = findViewById(viewId);
        return indexOfChild(view);
    }

    /**
     * Converts the checked button's id into its position, the same index that checkTab takes.
     */
    public int getCheckedIndex() {
        int checkedRadioButtonId = getCheckedRadioButtonId();
        return getIndexOfViewId(checkedRadioButtonId);
    }
}
